/*
 * Declares the client options on one NeoForge ModConfigSpec builder, which collects entries in
 * declaration order. SPEC is built from that builder after every option is defined, because static
 * fields initialize top to bottom. ZoomManager reads each value with get() when it uses it rather
 * than caching it.
 */
package com.normenia.cinematiczoom;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Zero makes frameUpdate copy targets instantly; otherwise this is roughly the time needed to
     * cover 90% of a change.
     */
    public static final ModConfigSpec.IntValue SMOOTH_MS = BUILDER
            .comment("Tiempo de suavizado en milisegundos (0 para instantáneo).")
            .defineInRange("smoothMs", 200, 0, 5000);

    /**
     * The percentage applies to each bar, so 40 covers 80% of the screen height and leaves 20%
     * visible.
     */
    public static final ModConfigSpec.DoubleValue BARS_PERCENT = BUILDER
            .comment("Tamaño de las barras cinematográficas (porcentaje de la altura de pantalla).")
            .defineInRange("barsPercent", 10.0, 0.0, 40.0);

    /**
     * This value is clamped between the minimum and maximum at each zoom start, so a base outside
     * that range is moved to the nearer bound.
     */
    public static final ModConfigSpec.DoubleValue BASE_ZOOM_MULTIPLIER = BUILDER
            .comment("Multiplicador de zoom inicial al pulsar la tecla.")
            .defineInRange("baseZoomMultiplier", 0.30, 0.01, 1.0);

    public static final ModConfigSpec.DoubleValue MIN_ZOOM_MULTIPLIER = BUILDER
            .comment("Multiplicador de zoom mínimo (máximo acercamiento).")
            .defineInRange("minZoomMultiplier", 0.05, 0.001, 1.0);

    public static final ModConfigSpec.DoubleValue MAX_ZOOM_MULTIPLIER = BUILDER
            .comment("Multiplicador de zoom máximo (mínimo acercamiento).")
            .defineInRange("maxZoomMultiplier", 1.0, 0.01, 1.0);

    /**
     * The amount added to or subtracted from the held multiplier for each non-zero scroll event.
     */
    public static final ModConfigSpec.DoubleValue WHEEL_STEP = BUILDER
            .comment("Velocidad de cambio de zoom con la rueda del ratón.")
            .defineInRange("wheelStep", 0.05, 0.001, 0.5);
    public static final ModConfigSpec.BooleanValue ENABLE_CINEMATIC_CAMERA = BUILDER
            .comment("Activa automáticamente la cámara cinematográfica (Smooth Camera) al hacer zoom.")
            .define("autoCinematicCamera", true);

    public static final ModConfigSpec.BooleanValue HIDE_HUD_DURING_ZOOM = BUILDER
            .comment("Oculta automáticamente el HUD al hacer zoom para una experiencia más limpia.")
            .define("autoHideHud", true);

    public static final ModConfigSpec.BooleanValue MOUSE_WHEEL_ENABLED = BUILDER
            .comment("Permite ajustar el nivel de zoom con la rueda del ratón mientras se pulsa la tecla.")
            .define("mouseWheelEnabled", true);

    /**
     * It must stay after every define call, or later options would be left out of the built spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}

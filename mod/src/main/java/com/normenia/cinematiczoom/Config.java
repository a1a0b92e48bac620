/*
 * Declares the mod's client settings as one ModConfigSpec, built by a single shared builder in
 * declaration order, with each entry's file key, default and allowed range. The NeoForge classes
 * read the upper-case constants directly, while the Forge classes read them through CLIENT, whose
 * fields alias the same entries under other names. Both constructors in the mod class register
 * SPEC as a CLIENT config. Readers call get() each time they need a value instead of caching it,
 * so a changed entry is seen on the next tick, frame or scroll.
 */
package com.normenia.cinematiczoom;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Bounds and defaults must match InGameConfig, which copies its values here.
 */
public class Config {
    /**
     * Each comment() call attaches its text to the next define, so a comment and its define must
     * stay together when entries are moved.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * 0 means the zoom changes instantly.
     */
    public static final ModConfigSpec.IntValue SMOOTH_MS = BUILDER
            .comment("Tiempo de suavizado en milisegundos (0 para instantáneo).")
            .defineInRange("smoothMs", 200, 0, 5000);

    /**
     * The percentage applies to each bar separately, so the two bars together cover twice this
     * share. At the maximum of 40 on a 240-high GUI, each bar is 96 px and only the middle 48 px
     * stay visible.
     */
    public static final ModConfigSpec.DoubleValue BARS_PERCENT = BUILDER
            .comment("Tamaño de las barras cinematográficas (porcentaje de la altura de pantalla).")
            .defineInRange("barsPercent", 10.0, 0.0, 40.0);

    /**
     * Ranges are checked per value only. Nothing here keeps min ≤ base ≤ max.
     */
    public static final ModConfigSpec.DoubleValue BASE_ZOOM_MULTIPLIER = BUILDER
            .comment("Multiplicador de zoom inicial al pulsar la tecla.")
            .defineInRange("baseZoomMultiplier", 0.30, 0.01, 1.0);

    /**
     * A smaller multiplier means a narrower FOV. 0.05 × 70 = 3.5 degrees.
     */
    public static final ModConfigSpec.DoubleValue MIN_ZOOM_MULTIPLIER = BUILDER
            .comment("Multiplicador de zoom mínimo (máximo acercamiento).")
            .defineInRange("minZoomMultiplier", 0.05, 0.001, 1.0);

    /**
     * 1.0 means no zoom, because FOV is only changed below 1.0.
     */
    public static final ModConfigSpec.DoubleValue MAX_ZOOM_MULTIPLIER = BUILDER
            .comment("Multiplicador de zoom máximo (mínimo acercamiento).")
            .defineInRange("maxZoomMultiplier", 1.0, 0.01, 1.0);

    /**
     * Each wheel notch moves the held multiplier by this amount before it is clamped to the min
     * and max. With the defaults, two notches up take 0.30 to 0.20, and a notch down at 1.0 stays
     * at 1.0.
     */
    public static final ModConfigSpec.DoubleValue WHEEL_STEP = BUILDER
            .comment("Velocidad de cambio de zoom con la rueda del ratón.")
            .defineInRange("wheelStep", 0.05, 0.001, 0.5);

    /**
     * The file key "autoCinematicCamera" differs from the field name. Renaming the key drops saved
     * values.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_CINEMATIC_CAMERA = BUILDER
            .comment("Activa automáticamente la cámara cinematográfica (Smooth Camera) al hacer zoom.")
            .define("autoCinematicCamera", false);

    /**
     * The file key "autoHideHud" differs from the field name, for the same reason.
     */
    public static final ModConfigSpec.BooleanValue HIDE_HUD_DURING_ZOOM = BUILDER
            .comment("Oculta automáticamente el HUD al hacer zoom para una experiencia más limpia.")
            .define("autoHideHud", true);

    /**
     * When this is false, ZoomManager.onMouseScroll returns false, so the scroll event is not
     * cancelled and the hotbar still moves.
     */
    public static final ModConfigSpec.BooleanValue MOUSE_WHEEL_ENABLED = BUILDER
            .comment("Permite ajustar el nivel de zoom con la rueda del ratón mientras se pulsa la tecla.")
            .define("mouseWheelEnabled", true);

    /**
     * This sets the crosshair target to 1 while zoom is held. ClientHandler replaces the vanilla
     * crosshair only once the eased value passes 0.001, so turning this off mid-zoom lets the
     * vanilla crosshair come back after the value eases down.
     */
    public static final ModConfigSpec.BooleanValue CROSSHAIR_EFFECT = BUILDER
            .comment("Escala el crosshair a 2x con fade out y lo muestra con fade in al soltar C.")
            .define("crosshairEffect", true);

    public static final ModConfigSpec.BooleanValue ZOOM_START_SOUND = BUILDER
            .comment("Reproduce el sonido del catalejo al iniciar el zoom.")
            .define("zoomStartSound", true);

    public static final ModConfigSpec.DoubleValue ZOOM_START_VOLUME = BUILDER
            .comment("Volumen individual del sonido del catalejo.")
            .defineInRange("zoomStartVolume", 1.0, 0.0, 1.0);

    public static final ModConfigSpec.BooleanValue SCROLL_SOUND = BUILDER
            .comment("Reproduce un sonido con tono dinamico al ajustar el zoom con scroll.")
            .define("scrollSound", true);

    public static final ModConfigSpec.DoubleValue SCROLL_VOLUME = BUILDER
            .comment("Volumen individual del sonido de la rueda.")
            .defineInRange("scrollVolume", 1.0, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue SOUND_VOLUME = BUILDER
            .comment("Volumen de los efectos de CinematicZoom.")
            .defineInRange("soundVolume", 0.65, 0.0, 1.0);

    public static final ModConfigSpec.BooleanValue SCREENSHOT_SOUND = BUILDER
            .comment("Reproduce un obturador al pulsar F2 durante el zoom.")
            .define("screenshotSound", true);

    public static final ModConfigSpec.DoubleValue SCREENSHOT_VOLUME = BUILDER
            .comment("Volumen individual del sonido de captura.")
            .defineInRange("screenshotVolume", 1.0, 0.0, 1.0);

    /**
     * This is passed as the enabled flag to EssentialCompatibility.update on every client tick.
     * Switching it off restores the Essential binding on the next tick, and switching it on again
     * allows an immediate rescan.
     */
    public static final ModConfigSpec.BooleanValue DISABLE_ESSENTIAL_ZOOM = BUILDER
            .comment("Desactiva el zoom conflictivo de Essential en ejecucion.")
            .define("disableEssentialZoom", true);

    public static final ModConfigSpec.DoubleValue SMOOTHING_SPEED = BUILDER
            .comment("Velocidad de suavizado del zoom (Forge).")
            .defineInRange("smoothingSpeed", 10.0, 1.0, 50.0);

    public static final ModConfigSpec.BooleanValue SHOW_CINEMATIC_BARS = BUILDER
            .comment("Muestra las barras cinematográficas al hacer zoom (Forge).")
            .define("showCinematicBars", true);

    /**
     * The settings under the names the Forge classes read; each points at the entry above.
     */
    public static final class Client {
        public final ModConfigSpec.DoubleValue smoothingSpeed = SMOOTHING_SPEED;
        public final ModConfigSpec.BooleanValue showCinematicBars = SHOW_CINEMATIC_BARS;
        /**
         * This is the only alias whose name differs from its entry. zoomSensitivity and WHEEL_STEP
         * are the same object, so setting either one changes both.
         */
        public final ModConfigSpec.DoubleValue zoomSensitivity = WHEEL_STEP;
        public final ModConfigSpec.DoubleValue baseZoomMultiplier = BASE_ZOOM_MULTIPLIER;
        public final ModConfigSpec.DoubleValue minZoomMultiplier = MIN_ZOOM_MULTIPLIER;
        public final ModConfigSpec.DoubleValue maxZoomMultiplier = MAX_ZOOM_MULTIPLIER;
        public final ModConfigSpec.DoubleValue barsPercent = BARS_PERCENT;
        public final ModConfigSpec.BooleanValue hideHudOnZoom = HIDE_HUD_DURING_ZOOM;
        public final ModConfigSpec.BooleanValue enableCinematicCamera = ENABLE_CINEMATIC_CAMERA;
        public final ModConfigSpec.BooleanValue crosshairEffect = CROSSHAIR_EFFECT;
        public final ModConfigSpec.BooleanValue zoomStartSound = ZOOM_START_SOUND;
        public final ModConfigSpec.DoubleValue zoomStartVolume = ZOOM_START_VOLUME;
        public final ModConfigSpec.BooleanValue scrollSound = SCROLL_SOUND;
        public final ModConfigSpec.DoubleValue scrollVolume = SCROLL_VOLUME;
        public final ModConfigSpec.BooleanValue screenshotSound = SCREENSHOT_SOUND;
        public final ModConfigSpec.DoubleValue screenshotVolume = SCREENSHOT_VOLUME;
        public final ModConfigSpec.DoubleValue soundVolume = SOUND_VOLUME;
        public final ModConfigSpec.BooleanValue disableEssentialZoom = DISABLE_ESSENTIAL_ZOOM;
    }

    /**
     * This must come after every entry it aliases. The Client fields copy the static fields when
     * this instance is built, and any field declared later would still be null at that point. It
     * adds no entries of its own, so placing it before SPEC does not change the spec.
     */
    public static final Client CLIENT = new Client();

    /**
     * Must stay last. Static fields initialise in order, so every define above must run before
     * build().
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}

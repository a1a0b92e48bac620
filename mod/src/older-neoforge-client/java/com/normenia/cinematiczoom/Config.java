/*
 * Declares the client zoom settings as a NeoForge config spec: each field adds one bounded number
 * or boolean, with its default, to the shared builder, and SPEC freezes them. Static fields
 * initialize in textual order, so SPEC must stay last or later entries would be left out.
 */
package com.normenia.cinematiczoom;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue SMOOTH_MS = BUILDER
            .comment("Decay/Smoothing time in milliseconds. Higher = slower zoom.")
            .defineInRange("smoothMs", 200, 0, 5000);

    /**
     * A share of screen height, e.g. the default 10 percent of a 1080-pixel screen is 108 pixels.
     */
    public static final ModConfigSpec.DoubleValue BARS_PERCENT = BUILDER
            .comment("Height of the black bars in percentage of the screen height.")
            .defineInRange("barsPercent", 10.0, 0.0, 50.0);

    /**
     * Multiplies the FOV in onComputeFov; the default 0.3 turns 70 degrees into 21, roughly 3.3x
     * magnification.
     */
    public static final ModConfigSpec.DoubleValue BASE_ZOOM_MULTIPLIER = BUILDER
            .comment("Initial zoom multiplier when pressing the key (1.0 = no zoom, 0.1 = 10x zoom).")
            .defineInRange("baseZoomMultiplier", 0.3, 0.01, 1.0);

    /**
     * Bounds are checked per entry only, so nothing here keeps this below MAX_ZOOM_MULTIPLIER.
     */
    public static final ModConfigSpec.DoubleValue MIN_ZOOM_MULTIPLIER = BUILDER
            .comment("Minimum zoom multiplier (maximum zoom in).")
            .defineInRange("minZoomMultiplier", 0.01, 0.001, 1.0);

    public static final ModConfigSpec.DoubleValue MAX_ZOOM_MULTIPLIER = BUILDER
            .comment("Maximum zoom multiplier (minimum zoom in).")
            .defineInRange("maxZoomMultiplier", 1.0, 0.01, 1.0);

    public static final ModConfigSpec.DoubleValue SCROLL_SENSITIVITY = BUILDER
            .comment("How much the zoom multiplier changes per scroll step.")
            .defineInRange("scrollSensitivity", 0.05, 0.001, 0.5);

    public static final ModConfigSpec.BooleanValue HIDE_HUD_DURING_ZOOM = BUILDER
            .comment("Whether to hide the HUD (crosshair, health, etc.) while zooming.")
            .define("hideHudDuringZoom", true);

    public static final ModConfigSpec.BooleanValue ENABLE_CINEMATIC_CAMERA = BUILDER
            .comment("Whether to enable Minecraft's cinematic camera (smooth mouse) while zooming.")
            .define("enableCinematicCamera", true);

    public static final ModConfigSpec SPEC = BUILDER.build();
}

/*
 * Declares the settings the user can edit as annotated public fields for the Configuration
 * library. The library stores them in YAML under the "cinematiczoom" id and shows the ranged
 * numbers as sliders. register must run before syncToRuntime, which does nothing while INSTANCE is
 * null. syncToRuntime copies every field into the matching Config value, and the event handlers
 * read those Config values rather than these fields.
 */
package com.normenia.cinematiczoom;

import dev.toma.configuration.Configuration;
import dev.toma.configuration.config.Configurable;
import dev.toma.configuration.config.format.ConfigFormats;

@dev.toma.configuration.config.Config(id = "cinematiczoom", filename = "cinematiczoom", group = "cinematiczoom")
public final class InGameConfig {
    /**
     * Stays null until register runs, and holds the instance that the library fills with the
     * user's values.
     */
    public static InGameConfig INSTANCE;

    /**
     * Accepts integers from 0 to 5000.
     */
    @Configurable @Configurable.Range(min = 0, max = 5000) @Configurable.Gui.Slider
    public int smoothMs = 200;
    @Configurable @Configurable.DecimalRange(min = 0.0, max = 40.0) @Configurable.Gui.Slider
    public double barsPercent = 10.0;
    /**
     * Each of the three zoom multiplier ranges is checked on its own; the annotations do not order
     * the minimum, base and maximum against one another.
     */
    @Configurable @Configurable.DecimalRange(min = 0.01, max = 1.0) @Configurable.Gui.Slider
    public double baseZoomMultiplier = 0.30;
    @Configurable @Configurable.DecimalRange(min = 0.001, max = 1.0) @Configurable.Gui.Slider
    public double minZoomMultiplier = 0.05;
    @Configurable @Configurable.DecimalRange(min = 0.01, max = 1.0) @Configurable.Gui.Slider
    public double maxZoomMultiplier = 1.0;
    /**
     * Accepts steps from 0.001 to 0.5.
     */
    @Configurable @Configurable.DecimalRange(min = 0.001, max = 0.5) @Configurable.Gui.Slider
    public double wheelStep = 0.05;
    @Configurable public boolean enableCinematicCamera = false;
    @Configurable public boolean hideHudDuringZoom = true;
    @Configurable public boolean mouseWheelEnabled = true;
    @Configurable public boolean crosshairEffect = true;
    @Configurable public boolean zoomStartSound = true;
    @Configurable @Configurable.DecimalRange(min = 0.0, max = 1.0) @Configurable.Gui.Slider
    public double zoomStartVolume = 1.0;
    @Configurable public boolean scrollSound = true;
    @Configurable @Configurable.DecimalRange(min = 0.0, max = 1.0) @Configurable.Gui.Slider
    public double scrollVolume = 1.0;
    /**
     * Limited to the range 0 to 1, like the other volume fields.
     */
    @Configurable @Configurable.DecimalRange(min = 0.0, max = 1.0) @Configurable.Gui.Slider
    public double soundVolume = 0.65;
    @Configurable public boolean screenshotSound = true;
    @Configurable @Configurable.DecimalRange(min = 0.0, max = 1.0) @Configurable.Gui.Slider
    public double screenshotVolume = 1.0;
    /**
     * Flows through Config.DISABLE_ESSENTIAL_ZOOM into EssentialCompatibility.update on each tick;
     * turning it off restores the other mod's zoom binding.
     */
    @Configurable public boolean disableEssentialZoom = true;

    public static void register() {
        // Registers the class in YAML format and keeps the library's instance for syncToRuntime to
        // read.
        INSTANCE = Configuration.registerConfig(InGameConfig.class, ConfigFormats.YAML).getConfigInstance();
    }

    public static void syncToRuntime() {
        if (INSTANCE == null) return;
        // Each assignment copies the value as it is; the range annotations are the only bounds
        // applied to these values.
        Config.SMOOTH_MS.set(INSTANCE.smoothMs);
        Config.BARS_PERCENT.set(INSTANCE.barsPercent);
        Config.BASE_ZOOM_MULTIPLIER.set(INSTANCE.baseZoomMultiplier);
        Config.MIN_ZOOM_MULTIPLIER.set(INSTANCE.minZoomMultiplier);
        Config.MAX_ZOOM_MULTIPLIER.set(INSTANCE.maxZoomMultiplier);
        Config.WHEEL_STEP.set(INSTANCE.wheelStep);
        Config.ENABLE_CINEMATIC_CAMERA.set(INSTANCE.enableCinematicCamera);
        Config.HIDE_HUD_DURING_ZOOM.set(INSTANCE.hideHudDuringZoom);
        Config.MOUSE_WHEEL_ENABLED.set(INSTANCE.mouseWheelEnabled);
        Config.CROSSHAIR_EFFECT.set(INSTANCE.crosshairEffect);
        Config.ZOOM_START_SOUND.set(INSTANCE.zoomStartSound);
        Config.ZOOM_START_VOLUME.set(INSTANCE.zoomStartVolume);
        Config.SCROLL_SOUND.set(INSTANCE.scrollSound);
        Config.SCROLL_VOLUME.set(INSTANCE.scrollVolume);
        Config.SOUND_VOLUME.set(INSTANCE.soundVolume);
        Config.SCREENSHOT_SOUND.set(INSTANCE.screenshotSound);
        Config.SCREENSHOT_VOLUME.set(INSTANCE.screenshotVolume);
        Config.DISABLE_ESSENTIAL_ZOOM.set(INSTANCE.disableEssentialZoom);
    }
}

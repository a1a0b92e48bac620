/*
 * Mirrors every ModConfig setting except zoomSpeed, with the same names and defaults, as a
 * Configuration-library config with ranges and sliders. register must run first: it stores the
 * registered instance, and syncToRuntime returns at once while INSTANCE is null. Once INSTANCE is
 * set, each sync overwrites all twenty matching ModConfig fields in memory without saving. Changes
 * made to ModConfig by other means therefore last only until the next sync.
 */
package com.normenia.cinematiczoom.config;

import dev.toma.configuration.Configuration;
import dev.toma.configuration.config.Config;
import dev.toma.configuration.config.Configurable;
import dev.toma.configuration.config.format.ConfigFormats;

import me.shedaniel.autoconfig.AutoConfig;

/**
 * Adapter for the optional Configuration dependency. The screen writes to this
 * tree, which is copied into {@link ModConfig}, the runtime source.
 */
@Config(id = "cinematiczoom", filename = "cinematiczoom", group = "cinematiczoom")
public final class OptionalInGameConfig {
    /**
     * Null until register assigns it; syncToRuntime treats null as not yet registered.
     */
    public static OptionalInGameConfig INSTANCE;

    /**
     * The ranges bound the slider values; zoomMultiplier, minZoom and maxZoom all share 1.0 to
     * 50.0.
     */
    @Configurable
    @Configurable.Comment(value = "Initial zoom multiplier", localize = false)
    @Configurable.DecimalRange(min = 1.0, max = 50.0)
    @Configurable.Gui.Slider
    public float zoomMultiplier = 4.0f;

    @Configurable
    @Configurable.Comment(value = "Zoom and crosshair transition time in milliseconds", localize = false)
    @Configurable.Range(min = 0, max = 5000)
    @Configurable.Gui.Slider
    public int smoothMs = 180;

    @Configurable
    @Configurable.Comment(value = "Mouse wheel zoom sensitivity", localize = false)
    @Configurable.DecimalRange(min = 0.001, max = 0.5)
    @Configurable.Gui.Slider
    public float scrollSensitivity = 0.1f;

    @Configurable
    public boolean cinematicBars = true;

    @Configurable
    public boolean hideHudDuringZoom = true;

    @Configurable
    public boolean useAspectRatio = true;

    @Configurable
    @Configurable.DecimalRange(min = 0.1, max = 5.0)
    @Configurable.Gui.Slider
    public float targetAspectRatio = 2.39f;

    @Configurable
    @Configurable.DecimalRange(min = 0.0, max = 200.0)
    @Configurable.Gui.Slider
    public float barHeight = 36f;

    @Configurable
    public boolean smoothCamera = false;

    @Configurable
    public boolean crosshairEffect = true;

    @Configurable
    public boolean zoomStartSound = true;

    /**
     * Each volume setting is limited to 0.0 through 1.0.
     */
    @Configurable
    @Configurable.DecimalRange(min = 0.0, max = 1.0)
    @Configurable.Gui.Slider
    public float zoomStartVolume = 1.0f;

    @Configurable
    public boolean scrollSound = true;

    @Configurable
    @Configurable.DecimalRange(min = 0.0, max = 1.0)
    @Configurable.Gui.Slider
    public float scrollVolume = 1.0f;

    @Configurable
    @Configurable.DecimalRange(min = 0.0, max = 1.0)
    @Configurable.Gui.Slider
    public float soundVolume = 0.65f;

    @Configurable
    public boolean screenshotSound = true;

    @Configurable
    @Configurable.DecimalRange(min = 0.0, max = 1.0)
    @Configurable.Gui.Slider
    public float screenshotVolume = 1.0f;

    @Configurable
    public boolean disableEssentialZoom = true;

    @Configurable
    @Configurable.DecimalRange(min = 1.0, max = 50.0)
    @Configurable.Gui.Slider
    public float minZoom = 1.1f;

    @Configurable
    @Configurable.DecimalRange(min = 1.0, max = 50.0)
    @Configurable.Gui.Slider
    public float maxZoom = 50.0f;

    private OptionalInGameConfig() {
    }

    public static void register() {
        INSTANCE = Configuration.registerConfig(OptionalInGameConfig.class, ConfigFormats.YAML).getConfigInstance();
    }

    public static void syncToRuntime() {
        if (INSTANCE == null) {
            return;
        }
        // Fetched on each call rather than cached, so the copy lands on whatever instance the
        // AutoConfig holder currently holds.
        ModConfig runtime = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        // Copies one-way, field by field; a setting added to both classes must also get a line
        // here or it never reaches ModConfig.
        runtime.zoomMultiplier = INSTANCE.zoomMultiplier;
        runtime.smoothMs = INSTANCE.smoothMs;
        runtime.scrollSensitivity = INSTANCE.scrollSensitivity;
        runtime.cinematicBars = INSTANCE.cinematicBars;
        runtime.hideHudDuringZoom = INSTANCE.hideHudDuringZoom;
        runtime.useAspectRatio = INSTANCE.useAspectRatio;
        runtime.targetAspectRatio = INSTANCE.targetAspectRatio;
        runtime.barHeight = INSTANCE.barHeight;
        runtime.smoothCamera = INSTANCE.smoothCamera;
        runtime.crosshairEffect = INSTANCE.crosshairEffect;
        runtime.zoomStartSound = INSTANCE.zoomStartSound;
        runtime.zoomStartVolume = INSTANCE.zoomStartVolume;
        runtime.scrollSound = INSTANCE.scrollSound;
        runtime.scrollVolume = INSTANCE.scrollVolume;
        runtime.soundVolume = INSTANCE.soundVolume;
        runtime.screenshotSound = INSTANCE.screenshotSound;
        runtime.screenshotVolume = INSTANCE.screenshotVolume;
        runtime.disableEssentialZoom = INSTANCE.disableEssentialZoom;
        runtime.minZoom = INSTANCE.minZoom;
        runtime.maxZoom = INSTANCE.maxZoom;
    }
}

package com.normenia.cinematiczoom.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

/**
 * GsonConfigSerializer stores this as JSON under the name cinematiczoom.
 */
@Config(name = "cinematiczoom")
public class ModConfig implements ConfigData {

    // Zoom settings
    public double firstPersonDefaultZoom = 4.0;
    public double thirdPersonDefaultZoom = 2.0;
    public double minZoomFactor = 1.0;
    public double maxZoomFactor = 10.0;
    /**
     * The change in zoom factor per unit of scroll amount.
     */
    public double zoomStep = 0.25;

    // Animation settings
    public double smoothZoomSpeed = 0.2; // Lerp factor
    public int animationDurationMs = 200; // Not used by the lerp logic

    // Sound settings
    public boolean enableZoomSounds = true;

    // Method to get the config
    public static ModConfig get() {
        // Needs init() to have registered the class first.
        return AutoConfig.getConfigHolder(ModConfig.class).getConfig();
    }

    // Method to initialize it
    public static void init() {
        // Runs once, at the start of onInitializeClient.
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
    }
}

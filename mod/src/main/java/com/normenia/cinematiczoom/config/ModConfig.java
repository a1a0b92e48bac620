/*
 * Holds the runtime settings that AutoConfig stores under the name cinematiczoom, with a tooltip
 * for each field shown on screen. The fields are public and mutated in place, both by the legacy
 * migration and by OptionalInGameConfig's copy. The migration looks fields up by their exact
 * names, so renaming one breaks both paths. No range limits are declared here, so imported or
 * copied values arrive unchecked.
 */
package com.normenia.cinematiczoom.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "cinematiczoom")
public class ModConfig implements ConfigData {
    @ConfigEntry.Gui.Tooltip
    public float zoomMultiplier = 4.0f;

    @ConfigEntry.Gui.Tooltip
    public int smoothMs = 180;

    @ConfigEntry.Gui.Tooltip
    public float scrollSensitivity = 0.1f;


    @ConfigEntry.Gui.Tooltip
    public boolean cinematicBars = true;

    @ConfigEntry.Gui.Tooltip
    public boolean hideHudDuringZoom = true;

    @ConfigEntry.Gui.Tooltip
    public boolean useAspectRatio = true;

    @ConfigEntry.Gui.Tooltip
    public float targetAspectRatio = 2.39f;

    @ConfigEntry.Gui.Tooltip
    public float barHeight = 36f;

    @ConfigEntry.Gui.Tooltip
    public boolean smoothCamera = false;

    @ConfigEntry.Gui.Tooltip
    public boolean crosshairEffect = true;

    @ConfigEntry.Gui.Tooltip
    public boolean zoomStartSound = true;

    @ConfigEntry.Gui.Tooltip
    public float zoomStartVolume = 1.0f;

    @ConfigEntry.Gui.Tooltip
    public boolean scrollSound = true;

    @ConfigEntry.Gui.Tooltip
    public float scrollVolume = 1.0f;

    @ConfigEntry.Gui.Tooltip
    public float soundVolume = 0.65f;

    @ConfigEntry.Gui.Tooltip
    public boolean screenshotSound = true;

    @ConfigEntry.Gui.Tooltip
    public float screenshotVolume = 1.0f;
    @ConfigEntry.Gui.Tooltip
    public boolean disableEssentialZoom = true;

    @ConfigEntry.Gui.Tooltip
    public float minZoom = 1.1f;

    @ConfigEntry.Gui.Tooltip
    public float maxZoom = 50.0f;

    /**
     * Hidden from the screen and absent from OptionalInGameConfig's copy, but still a float field,
     * so a legacy zoomSpeed entry still imports into it.
     */
    @Deprecated
    @ConfigEntry.Gui.Excluded
    public float zoomSpeed = 2.0f;
}

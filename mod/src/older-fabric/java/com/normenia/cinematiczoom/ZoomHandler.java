/*
 * Drives a zoom effect from the zoom key, called once per client tick through onTick. A key press
 * starts zooming and sets a target factor, and releasing it stops zooming; each tick then eases
 * the current zoom factor and the bar opacity toward their targets. While zooming, scrolling moves
 * the target, and getZoomModifiedFov divides the field of view by the current factor.
 */
package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.config.ModConfig;

import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_5498;

public class ZoomHandler {
    private static final class_310 client = class_310.method_1551();

    private boolean isZooming = false;
    private boolean soundPlayed = false;

    private double targetZoomFactor = 1.0;
    private double currentZoomFactor = 1.0;

    public float cinematicBarsAlpha = 0.0f;

    private void resetZoom() {
        // The start target depends on the camera perspective, so each new zoom drops any scroll
        // change from the last one.
        if (client.field_1690.method_31044() == class_5498.field_26664) {
            targetZoomFactor = ModConfig.get().firstPersonDefaultZoom;
        } else {
            targetZoomFactor = ModConfig.get().thirdPersonDefaultZoom;
        }
    }

    public void onTick() {
        boolean keyIsPressed = CinematicZoomClient.zoomKeyBinding.method_1434();

        // --- Handle Keypress ---
        if (keyIsPressed && !isZooming) {
            startZooming();
        } else if (!keyIsPressed && isZooming) {
            stopZooming();
        }

        // --- Handle Continuous Animation (Lerp) ---
        if (isZooming) {
            // Lerp towards zooming state
            currentZoomFactor = class_3532.method_16436(ModConfig.get().smoothZoomSpeed, currentZoomFactor, targetZoomFactor);
            // With a speed of 0.2 and a target of 4.0, one tick moves the factor from 1.0 to 1.6.
            cinematicBarsAlpha = (float) class_3532.method_16436(ModConfig.get().smoothZoomSpeed, cinematicBarsAlpha, 1.0);
        } else {
            // Lerp back to non-zooming state
            currentZoomFactor = class_3532.method_16436(ModConfig.get().smoothZoomSpeed, currentZoomFactor, 1.0);
            cinematicBarsAlpha = (float) class_3532.method_16436(ModConfig.get().smoothZoomSpeed, cinematicBarsAlpha, 0.0);

            // Snap to rest once close enough
            if (Math.abs(currentZoomFactor - 1.0) < 0.005) {
                currentZoomFactor = 1.0;
                cinematicBarsAlpha = 0.0f;
            }
        }
    }

    private void startZooming() {
        isZooming = true;
        resetZoom();

        // soundPlayed pairs the sounds, so the stop sound plays only after a start sound.
        if (ModConfig.get().enableZoomSounds && !soundPlayed && client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_26972, 1.0f, 1.0f);
            soundPlayed = true;
        }
    }

    private void stopZooming() {
        isZooming = false;

        if (ModConfig.get().enableZoomSounds && soundPlayed && client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_26973, 1.0f, 1.0f);
            soundPlayed = false;
        }
    }

    public void handleMouseScroll(double amount) {
        if (isZooming) {
            // A scroll amount of 1 with a step of 0.25 raises a target of 4.0 to 4.25, kept within
            // the configured minimum and maximum.
            double newZoomFactor = targetZoomFactor + (amount * ModConfig.get().zoomStep);
            targetZoomFactor = class_3532.method_15350(newZoomFactor, ModConfig.get().minZoomFactor, ModConfig.get().maxZoomFactor);
        }
    }

    public double getZoomModifiedFov(double fov) {
        if (currentZoomFactor > 1.005) {
            return fov / currentZoomFactor;
        }
        return fov;
    }

    public boolean isZooming() {
        // This stays true while the bars fade out after the key is released, unlike the field of
        // the same name.
        return cinematicBarsAlpha > 0.01f;
    }
}

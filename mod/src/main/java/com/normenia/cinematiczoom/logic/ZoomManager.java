/*
 * Holds one shared set of zoom values: current and target amounts for the zoom factor, the
 * letterbox bars and the crosshair effect, plus a flag for the held zoom key. Setters clamp the
 * targets, and each update() call eases every current value toward its target with exponential
 * smoothing that does not depend on frame rate, snapping once it is close. The renderers read the
 * current values through getters, and isZooming tells whether anything is still away from rest.
 * The first update() call only records a timestamp.
 */
package com.normenia.cinematiczoom.logic;

import com.normenia.cinematiczoom.config.ModConfig;

import me.shedaniel.autoconfig.AutoConfig;

public class ZoomManager {
    private static final ZoomManager INSTANCE = new ZoomManager();
    private static final double ZOOM_SNAP_EPSILON = 0.001;
    private static final double BARS_SNAP_EPSILON = 0.001;
    /**
     * Caps the step for a single frame, so a 2 s stall is smoothed as if 0.1 s had passed and
     * values do not jump.
     */
    private static final double MAX_DELTA_SECONDS = 0.1;

    public static ZoomManager getInstance() {
        return INSTANCE;
    }

    private double currentZoom = 1.0;
    private double targetZoom = 1.0;
    /**
     * Zero means update() has not run yet, so the first call seeds it and returns.
     */
    private long lastProgressTime = 0;
    private double currentBars = 0.0;
    private double targetBars = 0.0;
    private double currentCrosshairEffect = 0.0;
    private double targetCrosshairEffect = 0.0;
    private boolean zoomKeyHeld = false;

    private ZoomManager() {}

    public void update() {
        long currentTime = System.nanoTime();

        if (lastProgressTime == 0) {
            lastProgressTime = currentTime;
            return;
        }

        double deltaTime = (currentTime - lastProgressTime) / 1_000_000_000.0;
        lastProgressTime = currentTime;
        deltaTime = Math.min(deltaTime, MAX_DELTA_SECONDS);

        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        int smoothMs = Math.max(0, config.smoothMs);
        // A smoothMs of zero, or a negative one clamped to zero, skips easing and moves every
        // value straight to its target.
        if (smoothMs == 0) {
            currentZoom = targetZoom;
            currentBars = targetBars;
            currentCrosshairEffect = targetCrosshairEffect;
            return;
        }

        // Time constant chosen so values cover 90% of the distance within smoothMs
        double tauSeconds = (smoothMs / 1000.0) / Math.log(10.0);
        // Worked example: smoothMs 300 gives tau = 0.3 / 2.3026 ≈ 0.130 s, and at 60 fps (delta ≈
        // 0.0167 s) alpha = 1 − e^(−0.128) ≈ 0.12 of the remaining gap per frame.
        double alpha = 1.0 - Math.exp(-deltaTime / tauSeconds);

        currentZoom = lerp(currentZoom, targetZoom, alpha);
        // Exponential easing never lands exactly on the target, so it snaps inside the epsilon to
        // let equality checks and isZooming settle.
        if (Math.abs(currentZoom - targetZoom) < ZOOM_SNAP_EPSILON) {
            currentZoom = targetZoom;
        }

        currentBars = lerp(currentBars, targetBars, alpha);
        if (Math.abs(currentBars - targetBars) < BARS_SNAP_EPSILON) {
            currentBars = targetBars;
        }

        currentCrosshairEffect = lerp(currentCrosshairEffect, targetCrosshairEffect, alpha);
        // The crosshair effect reuses the bars epsilon for its snap.
        if (Math.abs(currentCrosshairEffect - targetCrosshairEffect) < BARS_SNAP_EPSILON) {
            currentCrosshairEffect = targetCrosshairEffect;
        }
    }

    private double lerp(double start, double end, double pct) {
        return start + (end - start) * Math.max(0.0, Math.min(1.0, pct));
    }

    public double getCurrentZoom() { return currentZoom; }

    public void setTargetZoom(double target) {
        // Targets below 1.0 are raised to 1.0, so zoom never goes wider than the normal view.
        this.targetZoom = Math.max(1.0, target);
    }

    public double getTargetZoom() {
        return targetZoom;
    }

    public double getCurrentBars() { return currentBars; }

    public void setTargetBars(double target) {
        this.targetBars = Math.max(0.0, Math.min(1.0, target));
    }

    public double getCrosshairEffect() { return currentCrosshairEffect; }

    public void setTargetCrosshairEffect(double target) {
        this.targetCrosshairEffect = Math.max(0.0, Math.min(1.0, target));
    }

    public boolean isZoomKeyHeld() {
        return zoomKeyHeld;
    }

    public void setZoomKeyHeld(boolean zoomKeyHeld) {
        this.zoomKeyHeld = zoomKeyHeld;
    }

    public boolean isZooming() {
        // Stays true after the target returns to 1.0 until the zoom, bars and crosshair effect
        // have all eased back.
        return targetZoom > 1.0 || currentZoom > 1.0 + ZOOM_SNAP_EPSILON || currentBars > BARS_SNAP_EPSILON || currentCrosshairEffect > BARS_SNAP_EPSILON;
    }
}

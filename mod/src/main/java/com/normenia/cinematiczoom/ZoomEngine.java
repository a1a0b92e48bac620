/*
 * Holds three current/target pairs (zoom multiplier, cinematic bar percent, crosshair effect) and
 * eases each current value toward its target with frame-rate independent exponential smoothing.
 * Targets are set through setZooming, adjustTargetZoom and setCrosshairEffect. Time advances only
 * inside getZoom, which the bar and crosshair getters also call, so every such read steps the
 * animation by the time since the previous one. reset snaps all values to rest.
 */
package com.normenia.cinematiczoom;

import net.minecraft.util.Mth;

public class ZoomEngine {

    /**
     * Once within this distance, a value snaps to its target so the easing actually finishes
     * instead of approaching forever.
     */
    private static final double ZOOM_EPSILON = 0.0001;
    private static final double BARS_EPSILON = 0.0001;

    private double currentZoom = 1.0;
    private double targetZoom  = 1.0;

    private double currentBarsPercent = 0.0;
    private double targetBarsPercent  = 0.0;

    // ── Smooth crosshair ─────────────────────────────────────────────────────
    private double currentCrosshairEffect = 0.0;
    private double targetCrosshairEffect  = 0.0;

    /**
     * Timestamp of the last smoothing step. It is refreshed when a zoom starts, so time spent idle
     * is not counted.
     */
    private long lastTimeNanos = System.nanoTime();
    private boolean isZooming = false;

    public double getZoom() {
        long currentTimeNanos   = System.nanoTime();
        double deltaTimeSeconds = (currentTimeNanos - lastTimeNanos) / 1_000_000_000.0;
        lastTimeNanos = currentTimeNanos;
        // Caps each step at 0.1 seconds, so a stall advances the animation by at most that much.
        if (deltaTimeSeconds > 0.1) deltaTimeSeconds = 0.1;

        double smoothingSpeed = Config.CLIENT.smoothingSpeed.get();
        // factor = e^(−speed·dt). With speed 10 and dt 0.05, factor ≈ 0.607, so zoom moving from
        // 1.0 toward 0.3 becomes 0.3 + 0.7 × 0.607 ≈ 0.725. All three values share this factor.
        double factor = Math.exp(-smoothingSpeed * deltaTimeSeconds);

        currentZoom = targetZoom + (currentZoom - targetZoom) * factor;
        currentBarsPercent = targetBarsPercent + (currentBarsPercent - targetBarsPercent) * factor;
        currentCrosshairEffect = targetCrosshairEffect + (currentCrosshairEffect - targetCrosshairEffect) * factor;

        if (Math.abs(currentZoom - targetZoom) < ZOOM_EPSILON) currentZoom = targetZoom;
        if (Math.abs(currentBarsPercent - targetBarsPercent) < BARS_EPSILON)
                currentBarsPercent = targetBarsPercent;
        if (Math.abs(currentCrosshairEffect - targetCrosshairEffect) < BARS_EPSILON)
                currentCrosshairEffect = targetCrosshairEffect;

        return currentZoom;
    }

    /** @deprecated ignores partialTicks; use {@link #getZoom()}. */
    @Deprecated
    public double getZoom(float partialTicks) { return getZoom(); }

    /**
     * Every target change is clamped to the configured min and max multipliers.
     */
    public void setTargetZoom(double zoom) {
        targetZoom = Mth.clamp(zoom,
                Config.CLIENT.minZoomMultiplier.get(),
                Config.CLIENT.maxZoomMultiplier.get());
    }

    /**
     * Applies one scroll step using a configurable absolute zoom delta.
     * The magnitude of {@code scrollDelta} does not accelerate the step; mouse
     * wheels with larger native notches therefore do not make steps larger.
     */
    public void adjustTargetZoom(double scrollDelta) {
        // Only the sign of the scroll counts. Scrolling up lowers the multiplier, which zooms in:
        // target 0.3 with sensitivity 0.05 becomes 0.25.
        if (scrollDelta == 0.0) return;

        double sensitivity = Config.CLIENT.zoomSensitivity.get();
        setTargetZoom(targetZoom - Math.copySign(sensitivity, scrollDelta));
    }

    public double getTargetZoom() { return targetZoom; }

    /**
     * Acts only on transitions. Stopping sends the target back to 1.0. Starting resets the clock
     * and chooses the base multiplier unless the target is already below 1.0. The bar target is
     * recomputed on every call, so bar settings changed mid-zoom apply on the next tick.
     */
    public void setZooming(boolean zooming) {
        if (isZooming != zooming) {
            isZooming = zooming;
            if (!zooming) {
                targetZoom = 1.0;
            } else {
                lastTimeNanos = System.nanoTime();
                if (targetZoom >= 1.0) setTargetZoom(Config.CLIENT.baseZoomMultiplier.get());
            }
        }
        targetBarsPercent = (zooming && Config.CLIENT.showCinematicBars.get())
                ? Config.CLIENT.barsPercent.get() : 0.0;
    }

    public boolean isZooming() { return isZooming; }

    /**
     * Stays true after the key is released until zoom, bars and crosshair have all eased back to
     * rest.
     */
    public boolean isZoomActive() {
        return isZooming
                || Math.abs(currentZoom - 1.0) > ZOOM_EPSILON
                || currentBarsPercent > BARS_EPSILON
                || currentCrosshairEffect > BARS_EPSILON;
    }

    public double getCurrentBarsPercent() { getZoom(); return currentBarsPercent; }

    public void setCrosshairEffect(boolean active) {
        targetCrosshairEffect = active ? 1.0 : 0.0;
    }

    public double getCrosshairEffect() { getZoom(); return currentCrosshairEffect; }

    public double getCurrentZoom() { return currentZoom; }

    /**
     * Snaps everything to rest with no animation. lastTimeNanos is left as is, and any step after
     * that is still capped at 0.1 seconds.
     */
    public void reset() {
        isZooming = false;
        targetZoom = 1.0; currentZoom = 1.0;
        targetBarsPercent = 0.0; currentBarsPercent = 0.0;
        targetCrosshairEffect = 0.0; currentCrosshairEffect = 0.0;
    }
}

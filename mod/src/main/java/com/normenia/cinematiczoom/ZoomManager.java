/*
 * Drives a hold-to-zoom effect from static state shared by every method. tick runs each client
 * tick and compares the key with the previous state to catch a press or release. On press it saves
 * and overrides the hideGui and smoothCamera options, and on release it restores them. It also
 * sets targets for the FOV multiplier, the letterbox bar percentage and the crosshair effect.
 * frameUpdate eases the current values toward those targets using elapsed time, while the getters
 * and renderBars read the current values and onMouseScroll shifts the held multiplier during zoom.
 */
package com.normenia.cinematiczoom;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

public class ZoomManager {
    private static boolean zoomHeld = false;
    private static double currentZoomMul = 1.0;
    private static double targetZoomMul = 1.0;
    
    // Multiplicador base que se establece al pulsar la tecla
    private static double holdZoomMul = 0.30;

    private static double currentBarsPct = 0.0;
    private static double targetBarsPct = 0.0;

    private static double currentCrosshair = 0.0;
    private static double targetCrosshair = 0.0;

    private static long lastNs = 0;

    /**
     * Null means the option is not overridden; a non-null value is the player's setting from
     * before zoom began, put back and cleared by restoreSettings.
     */
    private static Boolean originalHideGui = null;
    private static Boolean originalSmoothCamera = null;

    public static void tick(Minecraft mc, KeyMapping key) {
        boolean inScreen = mc.screen != null;
        // Opening any screen counts as a release, so the end handler restores options while a menu
        // is open.
        boolean wantZoom = key.isDown() && !inScreen;

        if (wantZoom && !zoomHeld) {
            handleZoomStart(mc);
        } else if (!wantZoom && zoomHeld) {
            handleZoomEnd(mc);
        }

        zoomHeld = wantZoom;
        targetZoomMul = zoomHeld ? holdZoomMul : 1.0;
        targetBarsPct = zoomHeld ? Config.BARS_PERCENT.get() : 0.0;
        targetCrosshair = zoomHeld && Config.CROSSHAIR_EFFECT.get() ? 1.0 : 0.0;
    }

    private static void handleZoomStart(Minecraft mc) {
        // Establecer el multiplicador inicial desde la configuración
        holdZoomMul = Mth.clamp(Config.BASE_ZOOM_MULTIPLIER.get(), Config.MIN_ZOOM_MULTIPLIER.get(), Config.MAX_ZOOM_MULTIPLIER.get());
        ZoomSounds.playZoomStart();

        if (Config.HIDE_HUD_DURING_ZOOM.get()) {
            // Saved before overwriting, so restoreSettings returns the player's own value rather
            // than false.
            originalHideGui = mc.options.hideGui;
            mc.options.hideGui = true;
        }

        if (Config.ENABLE_CINEMATIC_CAMERA.get()) {
            originalSmoothCamera = mc.options.smoothCamera;
            mc.options.smoothCamera = true;
        }
    }

    private static void handleZoomEnd(Minecraft mc) {
        restoreSettings(mc);
    }

    public static void restoreSettings(Minecraft mc) {
        if (originalHideGui != null) {
            mc.options.hideGui = originalHideGui;
            originalHideGui = null;
        }
        if (originalSmoothCamera != null) {
            mc.options.smoothCamera = originalSmoothCamera;
            originalSmoothCamera = null;
        }
    }

    public static void frameUpdate() {
        long now = System.nanoTime();
        // The first call only records a timestamp, because there is no previous frame to measure
        // elapsed time against.
        if (lastNs == 0) {
            lastNs = now;
            return;
        }

        double dtMs = (now - lastNs) / 1_000_000.0;
        lastNs = now;

        // Limitar dtMs para evitar saltos grandes
        if (dtMs > 100.0) dtMs = 100.0;

        int smoothMs = Config.SMOOTH_MS.get();
        // Zero smoothing copies targets directly, which also avoids dividing by a zero tau below.
        if (smoothMs <= 0) {
            currentZoomMul = targetZoomMul;
            currentBarsPct = targetBarsPct;
            currentCrosshair = targetCrosshair;
            return;
        }

        // Suavizado exponencial (Lerp)
        // Factor de suavizado: 1 - exp(-dt / tau) donde tau es el tiempo para llegar al 63% del objetivo
        double tau = smoothMs / Math.log(10.0); // Ajuste para que smoothMs sea aproximadamente el tiempo al 90%
        // Alpha comes from elapsed time, so easing speed does not depend on frame rate; with
        // smoothMs 200 and a 16 ms frame, tau is about 86.9 and alpha about 0.168, closing roughly
        // 17% of the remaining gap.
        double alpha = 1.0 - Math.exp(-dtMs / tau);

        currentZoomMul = Mth.lerp(alpha, currentZoomMul, targetZoomMul);
        currentBarsPct = Mth.lerp(alpha, currentBarsPct, targetBarsPct);
        currentCrosshair = Mth.lerp(alpha, currentCrosshair, targetCrosshair);

        // Snap final si estamos muy cerca
        if (Math.abs(currentZoomMul - targetZoomMul) < 0.0001) currentZoomMul = targetZoomMul;
        if (Math.abs(currentBarsPct - targetBarsPct) < 0.001) currentBarsPct = targetBarsPct;
        if (Math.abs(currentCrosshair - targetCrosshair) < 0.001) currentCrosshair = targetCrosshair;
    }

    public static double getCurrentFovMul() {
        return currentZoomMul;
    }

    /**
     * 0 with no effect, easing toward 1 while zoom is held with crosshairEffect on.
     */
    public static double getCrosshairEffect() {
        return currentCrosshair;
    }

    public static boolean isZoomHeld() {
        return zoomHeld;
    }

    public static boolean onMouseScroll(double delta) {
        if (zoomHeld && Config.MOUSE_WHEEL_ENABLED.get()) {
            // A zero delta returns false so the caller leaves the scroll event alone.
            if (delta == 0) return false;
            double step = Config.WHEEL_STEP.get();
            if (delta > 0) {
                // Acercarse (multiplicador menor)
                holdZoomMul -= step;
            } else {
                // Alejarse (multiplicador mayor)
                holdZoomMul += step;
            }
            // Scrolling up from 0.30 with step 0.05 gives 0.25; repeated scrolls stop at the
            // minimum.
            holdZoomMul = Mth.clamp(holdZoomMul, Config.MIN_ZOOM_MULTIPLIER.get(), Config.MAX_ZOOM_MULTIPLIER.get());
            // Set here as well as in tick, so the next frameUpdate already eases toward the new
            // value.
            targetZoomMul = holdZoomMul;
            ZoomSounds.playScroll(delta);
            // True tells the caller to cancel the scroll, so it is used only for zoom.
            return true;
        }
        return false;
    }

    public static void renderBars(GuiGraphicsExtractor guiGraphics) {
        // Bars are skipped once they have nearly faded out, rather than waiting for an exact zero.
        if (currentBarsPct <= 0.01) return;

        int width = guiGraphics.guiWidth();
        int height = guiGraphics.guiHeight();
        
        // With a GUI height of 240 and 10%, each bar is 24 pixels tall, one at the top and one at
        // the bottom.
        int barHeight = (int) Math.round(height * (currentBarsPct / 100.0));
        if (barHeight <= 0) return;

        int color = 0xFF000000; // Negro opaco
        
        // Barra superior
        guiGraphics.fill(0, 0, width, barHeight, color);
        
        // Barra inferior
        guiGraphics.fill(0, height - barHeight, width, height, color);
    }
}

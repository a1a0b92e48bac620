/*
 * Takes over mouse-wheel input while the zoom key is down and no screen is open. Each scroll
 * multiplies or divides the target zoom, clamps it within the configured limits, plays a scroll
 * sound and cancels the game's own scroll handling.
 */
package com.normenia.cinematiczoom.mixin;

import com.normenia.cinematiczoom.client.CinematicZoomClient;
import com.normenia.cinematiczoom.client.ZoomSounds;
import com.normenia.cinematiczoom.config.ModConfig;
import com.normenia.cinematiczoom.logic.ZoomManager;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseMixin {
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void onScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        boolean zoomKeyHeld = CinematicZoomClient.zoomKey != null && CinematicZoomClient.zoomKey.isDown() && Minecraft.getInstance().gui.screen() == null;
        if (zoomKeyHeld) {
            ZoomManager zoomManager = ZoomManager.getInstance();
            ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

            double currentTarget = zoomManager.getTargetZoom();
            double step = Math.max(0.001, Math.min(0.5, config.scrollSensitivity));
            // The step grows geometrically with scroll distance. Example: sensitivity 0.1 and a
            // scroll of 2 give a multiplier of 1.21, so target 2.0 becomes 2.42 scrolling up, or
            // ≈1.65 scrolling down.
            double multiplier = Math.pow(1.0 + step, Math.abs(vertical));
            double newTarget = currentTarget * multiplier;

            if (vertical < 0) {
                newTarget = currentTarget / multiplier;
            }

            // The bounds are ordered whichever way they are configured, and never fall below 1.
            // For example, minZoom 10 with maxZoom 3 yields the range [3, 10].
            double safeMin = Math.max(1.0, Math.min(config.minZoom, config.maxZoom));
            double safeMax = Math.max(safeMin, Math.max(config.minZoom, config.maxZoom));
            newTarget = Math.max(safeMin, Math.min(safeMax, newTarget));
            zoomManager.setTargetZoom(newTarget);
            ZoomSounds.playScroll(vertical);
            ci.cancel();
        }
    }
}

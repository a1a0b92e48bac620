/*
 * Decides whether the ping overlay is skipped. It returns false with no player; otherwise it
 * returns true when the HUD is hidden, or when the zoom key is held and hideHudDuringZoom is set,
 * read fresh on each call.
 */
package com.normenia.cinematiczoom.compat.pingwheel;

import com.normenia.cinematiczoom.config.ModConfig;
import com.normenia.cinematiczoom.logic.ZoomManager;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;

public final class PingWheelVisibility {
    private PingWheelVisibility() {
    }

    public static boolean shouldHide() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return false;
        }
        return client.gui.hud.isHidden()
                || (ZoomManager.getInstance().isZoomKeyHeld()
                && AutoConfig.getConfigHolder(ModConfig.class).getConfig().hideHudDuringZoom);
    }
}

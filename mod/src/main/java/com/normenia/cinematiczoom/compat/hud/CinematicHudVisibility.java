/*
 * Decides whether HUD elements should be hidden: never while there is no player, otherwise when
 * the game's hide-GUI option is on or zoom hiding applies.
 */
package com.normenia.cinematiczoom.compat.hud;

import com.normenia.cinematiczoom.ClientEvents;
import com.normenia.cinematiczoom.Config;

import net.minecraft.client.Minecraft;

public final class CinematicHudVisibility {
    private CinematicHudVisibility() {
    }

    public static boolean shouldHideCustomHud() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return false;
        }
        return client.options.hideGui || isZoomHudHidden();
    }

    public static boolean isZoomHudHidden() {
        // All three must hold at once: a player exists, the zoom engine reports zooming, and the
        // client config option is enabled.
        return Minecraft.getInstance().player != null
            && ClientEvents.ENGINE.isZooming()
            && Config.CLIENT.hideHudOnZoom.get();
    }
}

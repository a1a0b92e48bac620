/*
 * Temporarily unbinds another mod's zoom mapping when it uses the same key as this mod's zoom key,
 * and restores it later. It is called every tick. When disabling is off or a screen is open, it
 * puts the saved binding back. Otherwise, at most every two seconds, it looks for a matching
 * mapping, saves its key and unbinds it. Static fields hold the one disabled mapping and its
 * original key.
 */
package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.CinematicZoomNEO1211;
import com.normenia.cinematiczoom.mixin.KeyMappingAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

final class EssentialCompatibility {

    private static KeyMapping disabledEssentialZoom;
    private static InputConstants.Key originalKey;
    private static long nextCheckNanos;

    private EssentialCompatibility() {
    }

    static void update(Minecraft client, KeyMapping zoomKey, boolean disableEssentialZoom) {
        // Any open screen restores too: the game saves its options from screens, and the saved
        // binding must be the user's, not the runtime unbinding.
        if (!disableEssentialZoom || client.gui.screen() != null) {
            restore();
            return;
        }

        // Only one mapping is disabled at a time, and nothing is scanned unless the Essential mod
        // is loaded.
        if (disabledEssentialZoom != null || !FabricLoader.getInstance().isModLoaded("essential")) {
            return;
        }

        long now = System.nanoTime();
        if (now < nextCheckNanos) {
            return;
        }

        // Throttles scans to once every two seconds; restore resets this to 0 so the next scan
        // after a restore runs at once.
        nextCheckNanos = now + 2_000_000_000L;
        for (KeyMapping mapping : client.options.keyMappings) {
            String name = mapping.getName().toLowerCase(Locale.ROOT);
            // A match needs both words in its lowercased name and the same key as zoomKey, and it
            // excludes zoomKey itself.
            if (mapping == zoomKey || !name.contains("essential") || !name.contains("zoom") || !mapping.same(zoomKey)) {
                continue;
            }

            disabledEssentialZoom = mapping;
            originalKey = ((KeyMappingAccessor) mapping).cinematiczoom$getKey();
            mapping.setKey(InputConstants.UNKNOWN);
            // Rebuilds the game's key-to-mapping lookup so the unbinding takes effect.
            KeyMapping.resetMapping();
            CinematicZoomNEO1211.LOGGER.info("Essential zoom key disabled at runtime so CinematicZoom has priority");
            return;
        }
    }

    private static void restore() {
        // Clearing the fields afterwards makes repeated calls do nothing until another mapping is
        // disabled.
        if (disabledEssentialZoom == null || originalKey == null) {
            return;
        }

        disabledEssentialZoom.setKey(originalKey);
        KeyMapping.resetMapping();
        disabledEssentialZoom = null;
        originalKey = null;
        nextCheckNanos = 0L;
    }
}

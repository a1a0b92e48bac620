/*
 * Temporarily clears the binding of another key mapping whose name contains both "essential" and
 * "zoom" and whose binding matches the cinematic zoom key. update runs on each client tick. When
 * the option is on, no screen is open, the "essential" mod is loaded and nothing is cleared yet,
 * it scans the key mappings at most once every two seconds. The cleared mapping and its old key
 * are kept so restore can put them back.
 */
package com.normenia.cinematiczoom;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

final class EssentialCompatibility {
    private static KeyMapping disabledEssentialZoom;
    private static InputConstants.Key originalKey;
    private static long nextCheckNanos;

    private EssentialCompatibility() {
    }

    static void update(Minecraft client, KeyMapping cinematicZoom, boolean enabled) {
        // Turning the option off restores the original binding at once. So does any open screen,
        // since the game saves its options from screens and must save the binding the user set.
        if (!enabled || client.screen != null) {
            restore();
            return;
        }
        // Once a mapping has been cleared, no further scans run until restore resets this state.
        if (disabledEssentialZoom != null || !ModList.get().isLoaded("essential")) {
            return;
        }
        long now = System.nanoTime();
        if (now < nextCheckNanos) {
            return;
        }
        // Sets the next scan for two seconds later, whether or not a match is found.
        nextCheckNanos = now + 2_000_000_000L;
        for (KeyMapping mapping : client.options.keyMappings) {
            String name = mapping.getName().toLowerCase(Locale.ROOT);
            // The zoom key itself is skipped, and so is any mapping whose name lacks either word
            // or whose binding differs.
            if (mapping == cinematicZoom || !name.contains("essential") || !name.contains("zoom") || !mapping.same(cinematicZoom)) {
                continue;
            }
            disabledEssentialZoom = mapping;
            originalKey = mapping.getKey();
            mapping.setKey(InputConstants.UNKNOWN);
            // Rebuilds the key lookup so the cleared binding no longer triggers that mapping.
            KeyMapping.resetMapping();
            CinematicZoomNEO1211.LOGGER.info("Essential zoom key disabled at runtime so CinematicZoom has priority");
            return;
        }
    }

    private static void restore() {
        if (disabledEssentialZoom == null || originalKey == null) {
            return;
        }
        disabledEssentialZoom.setKey(originalKey);
        KeyMapping.resetMapping();
        disabledEssentialZoom = null;
        originalKey = null;
        // Resetting the timer lets the next scan run at once when the conditions hold again.
        nextCheckNanos = 0L;
    }
}

/*
 * Defines the zoom key mapping, bound to C by default in its own category, and registers it when
 * Forge fires the key-mapping registration event. ClientEvents polls ZOOM_KEY.isDown on each tick
 * and during scrolling.
 */
package com.normenia.cinematiczoom;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class ZoomKeyBindings {
    public static final KeyMapping.Category CINEMATIC_ZOOM_CATEGORY =
        KeyMapping.Category.register(Identifier.fromNamespaceAndPath("cinematiczoom", "zoom"));
    public static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.cinematiczoom.zoom",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_C,
            CINEMATIC_ZOOM_CATEGORY);

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ZOOM_KEY);
    }
}

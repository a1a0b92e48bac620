/*
 * Creates the cinematic zoom key binding, defaulting to C, when Forge raises its key mapping
 * registration event on the mod bus, and keeps it in a static field for other client code to read.
 */
package com.normenia.cinematiczoom.setup;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "cinematiczoom", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    public static void init(final FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
        });
    }

    /**
     * Stays null until registerKeyMappings runs, so readers must wait until registration has
     * happened.
     */
    public static KeyMapping cinematicZoomKey;

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Both strings are translation keys, one for the binding's name and one for its controls
        // category.
        cinematicZoomKey = new KeyMapping(
                "key.cinematiczoom.cinematic_zoom",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                "category.cinematiczoom.cinematic_controls"
        );
        event.register(cinematicZoomKey);
    }

}

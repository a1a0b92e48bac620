/*
 * Creates a single key binding, defaulting to C, when the mod event bus fires key-mapping
 * registration, and stores it in a static field.
 */
package com.normenia.cinematiczoom.setup;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "cinematiczoom", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    /**
     * Null until registerKeyMappings runs, so any read before key-mapping registration sees null.
     */
    public static KeyMapping cinematicZoomKey;

    public static void init(FMLClientSetupEvent event) {
        // No need to register here because @Mod.EventBusSubscriber handles it.
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // KEYSYM marks the default C as a keyboard key, and the two strings are translation keys
        // for the binding's name and its controls category.
        cinematicZoomKey = new KeyMapping(
                "key.cinematiczoom.cinematic_zoom",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_C,
                "category.cinematiczoom.cinematic_controls"
        );
        event.register(cinematicZoomKey);
    }
}

/*
 * initialize registers OptionalInGameConfig and adds an end-of-client-tick listener that copies it
 * into ModConfig, so each call adds one more listener. createScreen builds the Configuration
 * screen from the holder registered under the id cinematiczoom. If no holder is registered,
 * orElseThrow throws, and the reflective caller logs the error and returns null.
 */
package com.normenia.cinematiczoom.compat;

import com.normenia.cinematiczoom.config.OptionalInGameConfig;

import dev.toma.configuration.Configuration;
import dev.toma.configuration.client.screen.ConfigScreen;
import dev.toma.configuration.config.ConfigHolder;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;

/**
 * Loaded reflectively by {@link ConfigurationOptionalAccess} only after Configuration
 * reports installation.
 */
public final class OptionalConfigurationCompat {
    private OptionalConfigurationCompat() {
    }

    public static void initialize() {
        OptionalInGameConfig.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> OptionalInGameConfig.syncToRuntime());
    }

    public static Screen createScreen(Screen parent) {
        @SuppressWarnings("unchecked")
        ConfigHolder<Object> holder = (ConfigHolder<Object>) Configuration.getConfig("cinematiczoom").orElseThrow();
        return new ConfigScreen(holder, holder.getTitle(), holder.getValueMap(), parent);
    }
}

/*
 * Reaches the optional Configuration mod without linking to it. isInstalled gates both Fabric
 * entry points. The Configuration-facing class is loaded only by name, so its imports resolve only
 * once the mod is known to be present. Load or call failures are logged and become a no-op or a
 * null screen. The Forge and NeoForge path registers InGameConfig directly and depends on
 * onClientTick being called on each tick.
 */
package com.normenia.cinematiczoom.compat;

import java.lang.reflect.InvocationTargetException;

import com.normenia.cinematiczoom.InGameConfig;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigurationOptionalAccess {
    private static final Logger LOGGER = LoggerFactory.getLogger("CinematicZoom");
    /**
     * Kept as a string so this class never references the bridge type, which would pull in
     * Configuration classes when that mod is absent.
     */
    private static final String BRIDGE = "com.normenia.cinematiczoom.compat.OptionalConfigurationCompat";

    private ConfigurationOptionalAccess() {
    }

    public static boolean isInstalled() {
        return FabricLoader.getInstance().isModLoaded("configuration");
    }

    public static void initializeIfInstalled() {
        if (!isInstalled()) {
            return;
        }
        try {
            Class<?> bridge = loadBridge();
            bridge.getMethod("initialize").invoke(null);
        } catch (ReflectiveOperationException | LinkageError exception) {
            LOGGER.warn("Configuration is installed but its optional CinematicZoom integration could not start.", exception);
        }
    }

    /**
     * Forge and NeoForge: registers InGameConfig when Configuration is loaded.
     */
    public static void initializeIfPresent() {
        if (ModList.get().isLoaded("configuration")) {
            InGameConfig.register();
        }
    }

    /**
     * Copies InGameConfig into Config; does nothing until initializeIfPresent registered it.
     */
    public static void onClientTick() {
        InGameConfig.syncToRuntime();
    }

    public static Screen createScreenIfInstalled(Screen parent) {
        if (!isInstalled()) {
            return null;
        }
        try {
            return (Screen) loadBridge().getMethod("createScreen", Screen.class).invoke(null, parent);
        } catch (ReflectiveOperationException | LinkageError exception) {
            // Reflection wraps anything createScreen throws, such as a missing registered config,
            // in InvocationTargetException, so the underlying cause is logged instead of the
            // wrapper.
            Throwable cause = exception instanceof InvocationTargetException invocation && invocation.getCause() != null
                    ? invocation.getCause()
                    : exception;
            LOGGER.warn("Could not open Configuration's CinematicZoom settings; using Cloth Config instead.", cause);
            // Null tells the caller to fall back to its other settings screen.
            return null;
        }
    }

    private static Class<?> loadBridge() throws ClassNotFoundException {
        return Class.forName(BRIDGE, true, ConfigurationOptionalAccess.class.getClassLoader());
    }
}

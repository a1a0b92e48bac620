package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Forge loads this class only if this id matches the mod id in the mod metadata.
 */
@Mod(CinematicZoomNEO1211.MODID)
public class CinematicZoomNEO1211 {

    public static final String MODID = "cinematiczoom";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CinematicZoomNEO1211(FMLJavaModLoadingContext context) {
        // CLIENT config is loaded only on the client side and is never synced from a server.
        context.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        ConfigurationOptionalAccess.initializeIfPresent();
        context.getModEventBus().addListener(CinematicZoomNEO1211Client::onLayers);
    }
}

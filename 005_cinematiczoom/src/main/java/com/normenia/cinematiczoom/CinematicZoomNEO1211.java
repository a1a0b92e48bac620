package com.normenia.cinematiczoom;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(CinematicZoomNEO1211.MODID)
public class CinematicZoomNEO1211 {
    public static final String MODID = "cinematiczoom";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CinematicZoomNEO1211(IEventBus modEventBus, ModContainer modContainer) {
        // Registered as a CLIENT config, so each player keeps their own settings and a server
        // never syncs them.
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
    }
}

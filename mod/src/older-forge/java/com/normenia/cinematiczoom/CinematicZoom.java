/*
 * Entry point that Forge constructs when it loads the mod; the constructor wires the rest of the
 * mod together in one pass. It adds ClientSetup.init as a listener on the mod event bus, registers
 * Config.CLIENT_SPEC as a client config, and registers a ClientEvents instance on the game-wide
 * Forge bus, logging each step as it goes.
 */
package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.config.Config;
import com.normenia.cinematiczoom.event.ClientEvents;
import com.normenia.cinematiczoom.setup.ClientSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(CinematicZoom.MOD_ID)
public class CinematicZoom {
    public static final String MOD_ID = "cinematiczoom";
    private static final Logger LOGGER = LogManager.getLogger();

    public CinematicZoom() {
        LOGGER.info("Inicializando CinematicZoom mod...");
        
        // Registrar eventos del cliente
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // addListener takes the event type from the parameter of ClientSetup.init, so that setup
        // runs when the mod bus fires that event.
        modEventBus.addListener(ClientSetup::init);

        // Registrar la configuración
        LOGGER.info("Registrando configuración...");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);

        // Registrar eventos del juego
        LOGGER.info("Registrando eventos...");
        MinecraftForge.EVENT_BUS.register(new ClientEvents());
        
        LOGGER.info("CinematicZoom mod inicializado correctamente!");
    }
}

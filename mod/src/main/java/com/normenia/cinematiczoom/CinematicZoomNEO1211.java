/*
 * Starts the zoom mod under Forge or NeoForge, with one @Mod annotation and one constructor for
 * each loader. Both constructors register the same client config spec and then call the optional
 * configuration hook. Only the Forge constructor also adds tick, FOV and scroll listeners and a
 * settings screen.
 */
package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;
import com.mojang.logging.LogUtils;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

import org.slf4j.Logger;

@Mod(CinematicZoomNEO1211.MODID)
@net.neoforged.fml.common.Mod(CinematicZoomNEO1211.MODID)
public class CinematicZoomNEO1211 {

    public static final String MODID = "cinematiczoom";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CinematicZoomNEO1211(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        ConfigurationOptionalAccess.initializeIfPresent();
        context.getModEventBus().addListener(ClientEvents::onLayers);
        // Registers the class itself, so its static handlers get mod bus events.
        context.getModEventBus().register(ZoomKeyBindings.class);
        // These three go on the global bus, not the mod bus used above.
        MinecraftForge.EVENT_BUS.addListener(ClientEvents::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(ClientEvents::onComputeFov);
        MinecraftForge.EVENT_BUS.addListener(ClientEvents::onMouseScroll);
        // The factory ignores the game instance and opens SettingsScreen over the previous screen.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new SettingsScreen(parent)));
    }

    public CinematicZoomNEO1211(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.CLIENT, Config.SPEC);
        ConfigurationOptionalAccess.initializeIfPresent();
        // Registers keys through ClientHandler instead of ZoomKeyBindings.
        modEventBus.addListener(ClientHandler::onKeyRegister);
    }
}

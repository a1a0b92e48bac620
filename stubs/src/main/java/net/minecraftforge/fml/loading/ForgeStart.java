// Stand-in for Forge's loader (FML) in the host: reads META-INF/mods.toml, builds the mod's loading
// context, calls the @Mod constructor with it, registers the mod's @Mod.EventBusSubscriber classes
// on the bus they name, posts the key mapping and HUD layer registration, loads the registered
// configs from config/, and hooks Forge's events and config screen into the game.
package net.minecraftforge.fml.loading;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.LoaderHooks;
import net.minecraft.client.main.ModScanner;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.NeoForgeStart;

public final class ForgeStart {
    private static final String METADATA = "META-INF/mods.toml";

    private ForgeStart() {
    }

    public static void start(Minecraft minecraft, Set<String> otherMods) throws Exception {
        String modId = NeoForgeStart.modIdOf(METADATA);
        Set<String> loaded = new HashSet<>(otherMods);
        loaded.addAll(List.of("minecraft", "forge", modId));
        ModList.set(loaded);

        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        IEventBus modBus = context.getModEventBus();
        ClassLoader loader = ForgeStart.class.getClassLoader();
        List<ModScanner.ScannedClass> classes = ModScanner.scan(METADATA);
        for (ModScanner.ScannedClass scanned : classes) {
            Map<String, Object> mod = scanned.annotation(Mod.class);
            if (mod != null && modId.equals(mod.get("value"))) {
                Class.forName(scanned.name(), true, loader).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
        }
        for (ModScanner.ScannedClass scanned : classes) {
            Map<String, Object> subscriber = scanned.annotation(Mod.EventBusSubscriber.class);
            // An empty modid means the mod whose file holds the class.
            if (subscriber == null || !List.of("", modId).contains(subscriber.getOrDefault("modid", ""))) continue;
            IEventBus bus = "MOD".equals(subscriber.get("bus")) ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(Class.forName(scanned.name(), true, loader));
        }
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        modBus.post(new AddGuiOverlayLayersEvent(new ForgeLayeredDraw(minecraft.gui.hud.layers)));
        // Every type, SERVER too, loads from config/ at start; Forge loads SERVER configs per
        // world from its serverconfig folder.
        for (ModConfig config : context.getConfigs()) {
            config.spec().load(minecraft.gameDirectory.resolve("config").resolve(config.fileName()));
        }
        minecraft.hooks = new Hooks(minecraft, context);
    }

    private record Hooks(Minecraft minecraft, FMLJavaModLoadingContext context) implements LoaderHooks {
        @Override public double computeFov(double fov) {
            ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov((float) fov);
            MinecraftForge.EVENT_BUS.post(event);
            return event.getFOV();
        }

        @Override public boolean mouseScroll(double vertical) {
            return MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(vertical));
        }

        @Override public void clientTick() {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Pre());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Post());
        }

        @Override public Screen settingsScreen(Screen parent) {
            ConfigScreenHandler.ConfigScreenFactory factory = context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
            return factory == null ? null : factory.screenFunction().apply(minecraft, parent);
        }
    }
}

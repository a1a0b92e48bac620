// Stand-in for NeoForge's loader (FML) in the host: reads META-INF/neoforge.mods.toml, builds the
// mod bus, calls the @Mod constructor, registers the mod's @EventBusSubscriber classes, posts the
// key mapping registration, loads the registered configs from config/, and hooks NeoForge's
// events into the game.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.LoaderHooks;
import net.minecraft.client.main.ModScanner;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class NeoForgeStart {
    private static final String METADATA = "META-INF/neoforge.mods.toml";

    private NeoForgeStart() {
    }

    public static void start(Minecraft minecraft, Set<String> otherMods) throws Exception {
        String modId = modIdOf(METADATA);
        Set<String> loaded = new HashSet<>(otherMods);
        loaded.addAll(List.of("minecraft", "neoforge", modId));
        ModList.set(loaded);

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        ClassLoader loader = NeoForgeStart.class.getClassLoader();
        List<ModScanner.ScannedClass> classes = ModScanner.scan(METADATA);
        for (ModScanner.ScannedClass scanned : classes) {
            Map<String, Object> mod = scanned.annotation(Mod.class);
            if (mod != null && modId.equals(mod.get("value"))) {
                // Only an (IEventBus, ModContainer) constructor is accepted; NeoForge also allows
                // other orders, fewer arguments or a Dist.
                Class.forName(scanned.name(), true, loader).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (ModScanner.ScannedClass scanned : classes) {
            Map<String, Object> subscriber = scanned.annotation(EventBusSubscriber.class);
            // A subscriber naming no modid is skipped here, whereas NeoForge takes it as the mod
            // whose file holds the class.
            if (subscriber == null || !modId.equals(subscriber.get("modid"))) continue;
            Object sides = subscriber.get("value");
            if (sides instanceof List<?> list && !list.contains("CLIENT")) continue;
            IEventBus bus = "MOD".equals(subscriber.get("bus")) ? modBus : NeoForge.EVENT_BUS;
            bus.register(Class.forName(scanned.name(), true, loader));
        }
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        // Every type, SERVER too, loads from config/ at start; NeoForge loads SERVER configs per
        // world from its serverconfig folder.
        for (ModConfig config : container.getConfigs()) {
            config.spec().load(minecraft.gameDirectory.resolve("config").resolve(config.fileName()));
        }
        minecraft.hooks = new Hooks();
    }

    /** The first mod id in a mods.toml file. */
    public static String modIdOf(String metadata) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(NeoForgeStart.class.getClassLoader().getResourceAsStream(metadata), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            return mods.get(0).get("modId");
        }
    }

    private static boolean cancelled(Event event) {
        NeoForge.EVENT_BUS.post(event);
        return ((ICancellableEvent) event).isCanceled();
    }

    private static final class Hooks implements LoaderHooks {
        @Override public double computeFov(double fov) {
            return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(fov)).getFOV();
        }

        @Override public boolean renderGuiPre(GuiGraphicsExtractor graphics) {
            return cancelled(new RenderGuiEvent.Pre(graphics));
        }

        @Override public void renderGuiPost(GuiGraphicsExtractor graphics) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }

        @Override public boolean renderLayerPre(Identifier layer, GuiGraphicsExtractor graphics) {
            return cancelled(new RenderGuiLayerEvent.Pre(layer, graphics));
        }

        @Override public boolean mouseScroll(double vertical) {
            return cancelled(new InputEvent.MouseScrollingEvent(vertical));
        }

        @Override public void clientTick() {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }
}

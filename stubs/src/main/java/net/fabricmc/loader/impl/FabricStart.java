// Stand-in for Fabric Loader in the host: reads fabric.mod.json, records the mods present and the
// config folder, calls the client entrypoints, offers the modmenu entrypoint's screen as Mod Menu
// does, and hooks Fabric API's client tick and Ping Wheel's overlay into the game. Fabric has no
// FOV, GUI or wheel events: the mixins the host applied do that work.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.LoaderHooks;

import nx.pingwheel.common.render.OverlayRenderer;

public final class FabricStart {
    private FabricStart() {
    }

    public static void start(Minecraft minecraft, Set<String> otherMods) throws Exception {
        JsonObject metadata;
        try (Reader reader = new InputStreamReader(FabricStart.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Set<String> loaded = new HashSet<>(otherMods);
        loaded.addAll(List.of(metadata.get("id").getAsString(), "minecraft", "fabricloader"));
        FabricLoader.set(loaded, minecraft.gameDirectory.resolve("config"));

        for (ClientModInitializer client : entrypoints(metadata, "client", ClientModInitializer.class)) client.onInitializeClient();
        List<ModMenuApi> modMenu = entrypoints(metadata, "modmenu", ModMenuApi.class);
        boolean pingWheel = otherMods.contains("pingwheel");

        minecraft.hooks = new LoaderHooks() {
            @Override public void clientTick() {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            }

            @Override public void renderGuiPost(GuiGraphicsExtractor graphics) {
                if (pingWheel) OverlayRenderer.draw(graphics);
            }

            @Override public Screen settingsScreen(Screen parent) {
                return modMenu.isEmpty() ? null : modMenu.get(0).getModConfigScreenFactory().create(parent);
            }
        };
    }

    /** The named entrypoints' classes ("class" or {"value": "class"}), instantiated in order. */
    private static <T> List<T> entrypoints(JsonObject metadata, String name, Class<T> type) throws Exception {
        List<T> instances = new ArrayList<>();
        JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
        JsonArray entries = entrypoints == null ? null : entrypoints.getAsJsonArray(name);
        if (entries == null) return instances;
        for (JsonElement entry : entries) {
            String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            instances.add(type.cast(Class.forName(className, true, FabricStart.class.getClassLoader()).getDeclaredConstructor().newInstance()));
        }
        return instances;
    }
}

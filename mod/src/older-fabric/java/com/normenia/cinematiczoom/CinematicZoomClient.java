package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.config.ModConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class CinematicZoomClient implements ClientModInitializer {

    public static class_304 zoomKeyBinding;
    private static ZoomHandler zoomHandler;

    @Override
    public void onInitializeClient() {
        // Config is registered first because ZoomHandler calls ModConfig.get() on every tick.
        ModConfig.init();
        zoomHandler = new ZoomHandler();

        zoomKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cinematiczoom.zoom",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "category.cinematiczoom.main"
        ));

        // Register the client tick event to handle game logic
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The zoom state only advances while client.field_1724 is set.
            if (client.field_1724 != null) {
                zoomHandler.onTick();
            }
        });
    }

    public static ZoomHandler getZoomHandler() {
        return zoomHandler;
    }

    /**
     * Renders the cinematic bars on the screen.
     * @param context The draw context.
     * @param alpha The opacity of the bars.
     */
    public static void renderCinematicBars(class_332 context, float alpha) {
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        // Truncates, so a 1080-pixel-high screen gets 129-pixel bars (129.6 rounded down).
        int barHeight = (int) (screenHeight * 0.12f); // 12% of screen for cinematic bars
        // Only the top byte is set and RGB stays 0, so alpha 0.5 gives 127 << 24.
        int color = (int) (alpha * 255) << 24; // Black with the given alpha

        context.method_25294(0, 0, screenWidth, barHeight, color);
        // Ends at screenHeight, so both bars have the same height.
        context.method_25294(0, screenHeight - barHeight, screenWidth, screenHeight, color);
    }
}

/*
 * Client-side NeoForge hooks for the zoom feature, each forwarding to ZoomManager. Game-bus
 * handlers tick zoom state every client tick, scale the field of view each frame, draw bars before
 * the hotbar layer and swallow scroll input that ZoomManager claims. The nested mod-bus class
 * registers the one key binding those handlers read.
 */
package com.normenia.cinematiczoom;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = CinematicZoomNEO1211.MODID, value = Dist.CLIENT)
public class CinematicZoomNEO1211Client {

    public static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.cinematiczoom.zoom",
            GLFW.GLFW_KEY_C,
            "key.categories.misc"
    );

    /**
     * Key registration fires on the mod bus, so it needs its own subscriber; the outer class uses
     * the default game bus.
     */
    @EventBusSubscriber(modid = CinematicZoomNEO1211.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(ZOOM_KEY);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ZoomManager.tick(Minecraft.getInstance(), ZOOM_KEY);
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Advanced before the read so the multiplier reflects this frame.
        ZoomManager.frameUpdate();
        double mul = ZoomManager.getCurrentFovMul();
        // An exact 1.0 leaves the FOV untouched; otherwise it is scaled, e.g. 70 with 0.3 becomes
        // 21.
        if (mul != 1.0) {
            event.setFOV(event.getFOV() * mul);
        }
    }

    @SubscribeEvent
    public static void onRenderGuiPre(RenderGuiLayerEvent.Pre event) {
        if (event.getName().equals(VanillaGuiLayers.HOTBAR)) {
            ZoomManager.renderBars(event.getGuiGraphics());
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // A true result cancels the event so the game's own scroll handling does not also run.
        if (ZoomManager.onWheel(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }
}

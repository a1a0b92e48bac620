/*
 * Connects ZoomManager to NeoForge client events. The tick handler passes in the key state, and
 * the FOV handler advances the smoothing and scales the field of view. The GUI handler draws the
 * bars, and the scroll handler cancels scrolls that the zoom used up. The zoom key defaults to C
 * and is limited to in-game conflicts.
 */
package com.normenia.cinematiczoom;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

@EventBusSubscriber(modid = "cinematiczoom", value = Dist.CLIENT)
public class ClientHandler {
    public static final KeyMapping.Category ZOOM_CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath("cinematiczoom", "main"));

    public static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.cinematiczoom.zoom",
            KeyConflictContext.IN_GAME,
            KeyModifier.NONE,
            InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_C),
            ZOOM_CATEGORY
    );

    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        // The category is registered alongside the key that refers to it.
        event.registerCategory(ZOOM_CATEGORY);
        event.register(ZOOM_KEY);
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Smoothing advances on each FOV computation, so easing follows the render rate rather
        // than the 20-per-second tick rate.
        ZoomManager.frameUpdate();
        double currentMul = ZoomManager.getCurrentFovMul();
        // Only narrowing is applied; at a multiplier of 0.30 a 70-degree FOV becomes 21.
        if (currentMul < 1.0) {
            event.setFOV((float) (event.getFOV() * currentMul));
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiLayerEvent.Pre event) {
        // Drawing in the Pre phase of the hotbar layer puts the bars down before the hotbar
        // renders.
        if (event.getName().equals(VanillaGuiLayers.HOTBAR)) {
            ZoomManager.renderBars(event.getGuiGraphics());
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (ZoomManager.onMouseScroll(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player nothing is ticked, so options are only changed while in a world.
        if (mc.player == null) return;

        ZoomManager.tick(mc, ZOOM_KEY);
        
        // Safety check: if not holding zoom, ensure settings are restored
        if (!ZoomManager.isZoomHeld()) {
            // This runs every tick while zoom is not held, but it only writes options when a saved
            // value is still present.
            ZoomManager.restoreSettings(mc);
        }
    }
}

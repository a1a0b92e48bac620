/*
 * Client-side NeoForge event handlers that connect the zoom key and ZoomManager to rendering,
 * input and ticking. Each FOV computation first advances ZoomManager one frame and then scales the
 * FOV by its multiplier. GUI events draw the bars and a crosshair that grows and fades as the zoom
 * effect rises. While zoom is held and the option is set, the whole HUD is cancelled and only
 * these effects are drawn. Scroll events are consumed when ZoomManager reports that it used them.
 * Each client tick updates ZoomManager, the Essential key handling and the screenshot shutter
 * sound.
 */
package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "cinematiczoom", value = Dist.CLIENT)
public class ClientHandler {
    private static final Identifier CROSSHAIR_SPRITE = Identifier.withDefaultNamespace("hud/crosshair");
    /**
     * Holds the screenshot key state from the previous tick, so the shutter sound fires once per
     * press and not on every tick the key stays down.
     */
    private static boolean wasScreenshotKeyDown;

    public static final KeyMapping.Category ZOOM_CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath("cinematiczoom", "main"));
    /**
     * Defaults to C, with no modifier, and is active only in the in-game context.
     */
    public static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.cinematiczoom.zoom",
            KeyConflictContext.IN_GAME,
            KeyModifier.NONE,
            InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_C),
            ZOOM_CATEGORY);

    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        // The category is registered before the key mapping that refers to it.
        event.registerCategory(ZOOM_CATEGORY);
        event.register(ZOOM_KEY);
    }

    // FOV
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // frameUpdate is called before the multiplier is read, so the FOV uses the value after
        // this frame's update.
        ZoomManager.frameUpdate();
        double m = ZoomManager.getCurrentFovMul();
        // A multiplier of 1 or more leaves the FOV unchanged; for example, 70 with a multiplier of
        // 0.3 gives 21.
        if (m < 1.0) {
            event.setFOV((float)(event.getFOV() * m));
        }
    }

    // Sustituye la capa de crosshair por el crosshair animado
    @SubscribeEvent
    public static void onRenderGui(RenderGuiLayerEvent.Pre event) {
        if (event.getName().equals(VanillaGuiLayers.CROSSHAIR) && Config.CROSSHAIR_EFFECT.get()) {
            double effect = ZoomManager.getCrosshairEffect();
            // A near-zero effect lets the vanilla crosshair layer draw as usual.
            if (effect <= 0.001) {
                return;
            }

            // Cancelling keeps the vanilla crosshair from being drawn under the animated one.
            event.setCanceled(true);
            renderCrosshair(event.getGuiGraphics(), effect);
        }
    }

    // Renderiza barras y efectos tras el HUD
    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        renderEffects(event.getGuiGraphics());
    }

    // Oculta el HUD durante el zoom, renderizando solo los efectos
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGuiRootPre(RenderGuiEvent.Pre event) {
        // Runs at the highest priority, so the HUD is cancelled before other listeners of this
        // event act.
        if (!Config.HIDE_HUD_DURING_ZOOM.get() || !ZoomManager.isZoomHeld()) {
            return;
        }

        // The cancelled HUD draws nothing, so the bars and crosshair are drawn here.
        renderEffects(event.getGuiGraphics());
        event.setCanceled(true);
    }

    private static void renderEffects(GuiGraphicsExtractor gg) {
        ZoomManager.renderBars(gg);

        // The crosshair is drawn here only while the HUD is hidden; otherwise the crosshair layer
        // handler draws it.
        if (!Config.HIDE_HUD_DURING_ZOOM.get() || !ZoomManager.isZoomHeld()) {
            return;
        }

        // With the crosshair effect turned off, an effect of 0 draws the plain crosshair at full
        // size and full opacity.
        double effect = Config.CROSSHAIR_EFFECT.get() ? ZoomManager.getCrosshairEffect() : 0.0;
        renderCrosshair(gg, effect);
    }

    private static void renderCrosshair(GuiGraphicsExtractor gg, double effect) {
        Minecraft mc = Minecraft.getInstance();
        // At an effect of 0.995 or more, the alpha of 1 - t is almost zero, so drawing is skipped;
        // third-person views get no crosshair.
        if (!mc.options.getCameraType().isFirstPerson() || effect >= 0.995) {
            return;
        }

        // For example, an effect of 0.5 gives t = 0.5, which draws at 1.5× scale with 0.5 alpha.
        float t = smoothstep((float) effect);
        float scale = 1.0f + t;
        float cx = gg.guiWidth() / 2f;
        float cy = gg.guiHeight() / 2f;

        // Translating to the centre, scaling, and translating back makes the sprite grow around
        // the screen centre; push and pop keep the transform from affecting later GUI drawing.
        gg.pose().pushMatrix();
        gg.pose().translate(cx, cy);
        gg.pose().scale(scale, scale);
        gg.pose().translate(-cx, -cy);

        gg.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                CROSSHAIR_SPRITE,
                (gg.guiWidth() - 15) / 2,
                (gg.guiHeight() - 15) / 2,
                15,
                15,
                1.0f - t);

        gg.pose().popMatrix();
    }

    private static float smoothstep(float t) {
        // The input is clamped to [0,1] and then mapped to 3x² − 2x³, so f(0) = 0, f(1) = 1 and
        // f(0.25) = 0.15625.
        float x = Math.max(0f, Math.min(1f, t));
        return x * x * (3f - 2f * x);
    }

    // Mouse wheel para ajustar el zoom
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // The scroll is cancelled only when ZoomManager reports that it used it, so otherwise the
        // wheel reaches the game unchanged.
        if (ZoomManager.onMouseScroll(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    // Tick
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ConfigurationOptionalAccess.onClientTick();
        Minecraft mc = Minecraft.getInstance();
        ZoomManager.tick(mc, ZOOM_KEY);
        EssentialCompatibility.update(mc, ZOOM_KEY, Config.DISABLE_ESSENTIAL_ZOOM.get());

        boolean screenshotKeyDown = mc.options.keyScreenshot.isDown();
        // Only a press that begins during zoom plays the shutter sound, because the key state must
        // be up on the previous tick and down now.
        if (screenshotKeyDown && !wasScreenshotKeyDown && ZoomManager.isZoomHeld()) {
            ZoomSounds.playCameraShutter();
        }
        // The key state is stored on every tick, even without zoom, so a press that started before
        // zooming never fires later.
        wasScreenshotKeyDown = screenshotKeyDown;
    }
}

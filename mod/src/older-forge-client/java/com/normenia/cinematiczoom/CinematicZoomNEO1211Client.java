/*
 * Drives a client-side zoom from Forge events. Each end-of-tick pass advances the zoom state from
 * ZOOM_KEY. Each FOV computation scales the field of view by the current multiplier. GUI rendering
 * draws the bars and an eased, growing and fading crosshair in place of the vanilla one. Scroll
 * input goes to ZoomManager first, and the key mapping shared by these handlers is registered
 * through the nested mod-bus class.
 */
package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = CinematicZoomNEO1211.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CinematicZoomNEO1211Client {

    /**
     * Holds the previous tick's key state, so the shutter sound fires only on the press edge and
     * not on every tick the key stays down.
     */
    private static boolean wasScreenshotKeyDown = false;

    private static final ResourceLocation CROSSHAIR_SPRITE = new ResourceLocation("textures/gui/icons.png");

    public static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.cinematiczoom.zoom",
            GLFW.GLFW_KEY_C,
            "key.categories.misc"
    );

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so this filter runs the zoom logic once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        ConfigurationOptionalAccess.onClientTick();

        Minecraft mc = Minecraft.m_91087_();
        ZoomManager.tick(mc, ZOOM_KEY);
        EssentialCompatibility.update(mc, ZOOM_KEY, Config.DISABLE_ESSENTIAL_ZOOM.get());

        boolean screenshotKeyDown = mc.f_91066_.f_92102_.m_90857_();
        // Example: holding the key for three ticks while zooming plays the sound once, on the
        // first tick.
        if (screenshotKeyDown && !wasScreenshotKeyDown && ZoomManager.isZoomHeld()) {
            ZoomSounds.playCameraShutter();
        }
        wasScreenshotKeyDown = screenshotKeyDown;
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Frame state is advanced before the multiplier is read, so the FOV uses this frame's
        // value.
        ZoomManager.frameUpdate();
        double mul = ZoomManager.getCurrentFovMul();
        // A multiplier of exactly 1.0 leaves the event untouched; otherwise an FOV of 70 with 0.25
        // becomes 17.5.
        if (mul != 1.0) {
            event.setFOV(event.getFOV() * mul);
        }
    }

    @SubscribeEvent
    public static void onRenderGuiPre(RenderGuiOverlayEvent.Pre event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) return;
        if (!Config.CROSSHAIR_EFFECT.get()) return;

        float p = ZoomManager.getCrosshairEffect();
        // Effects at or below 0.001 count as none, so the vanilla crosshair is left to draw.
        if (p <= 0.001f) return;

        event.setCanceled(true);
        renderCrosshair(event.getGuiGraphics(), p);
    }

    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        renderEffects(event.getGuiGraphics());
    }

    public static void renderEffects(GuiGraphics graphics) {
        ZoomManager.renderBars(graphics);

        // With the HUD hidden during zoom, the crosshair is redrawn here; if the effect is
        // disabled p is 0, which gives the plain, unscaled crosshair.
        if (Config.HIDE_HUD_DURING_ZOOM.get() && ZoomManager.isZoomHeld()) {
            float p = Config.CROSSHAIR_EFFECT.get() ? ZoomManager.getCrosshairEffect() : 0f;
            renderCrosshair(graphics, p);
        }
    }

    private static void renderCrosshair(GuiGraphics graphics, float p) {
        if (!Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) return;
        // Near full effect the crosshair is almost invisible, so drawing is skipped.
        if (p >= 0.995f) return;

        // Scale goes from 1 to 2 and alpha from 1 to 0 as e rises; for example p 0.5 gives e 0.5,
        // scale 1.5 and alpha 0.5.
        float e = smoothstep(p);
        float scale = 1f + e;
        float cx = graphics.m_280182_() / 2f;
        float cy = graphics.m_280206_() / 2f;

        // The translate, scale, translate-back sequence grows the sprite about the screen center;
        // the matching pop is at the end.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, cy, 0f);
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        graphics.m_280168_().m_252880_(-cx, -cy, 0f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f - e);

        graphics.m_280218_(
                CROSSHAIR_SPRITE,
                (graphics.m_280182_() - 15) / 2,
                (graphics.m_280206_() - 15) / 2,
                0,
                0,
                15,
                15
        );

        // Restores shader color and blending so later GUI drawing isn't left translucent.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        graphics.m_280168_().m_85849_();
    }

    private static float smoothstep(float x) {
        // Clamps to [0,1] and then applies 3x²−2x³, which is flat at both ends; for example, 0.25
        // gives 0.15625.
        x = Math.max(0f, Math.min(1f, x));
        return x * x * (3f - 2f * x);
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // A true result means the zoom used the wheel, so the event is canceled and not handled
        // further.
        if (ZoomManager.onWheel(event.getScrollDelta())) {
            event.setCanceled(true);
        }
    }

    /**
     * Key mappings are registered on the mod bus, unlike the game-bus handlers above.
     */
    @Mod.EventBusSubscriber(modid = CinematicZoomNEO1211.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(ZOOM_KEY);
        }
    }
}

/*
 * Runs a hold-to-zoom camera effect on the client. Each tick, the handler watches the zoom key. On
 * press it hides the GUI, takes a zoom factor from the config for the current camera type, and
 * starts a timed animation; on release it restores the GUI setting and runs the animation
 * backwards. The FOV and overlay handlers share the zoom state and the start time, so both animate
 * over the same time-based progress. While zooming, scrolling changes the target factor and the
 * hand is not drawn.
 */
package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.config.Config;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class ClientHandler {

    /**
     * Defaults to the C key and is only active in-game; it must be registered through
     * registerKeyMappings during the key-mapping event.
     */
    private static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.cinematiczoom.zoom",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            "key.categories.cinematiczoom"
    );
    private boolean isZooming = false;
    private long animationStartTime = 0L;
    /**
     * A multiplier on the base FOV, so values below 1 narrow the view and zoom in.
     */
    private float targetZoomFactor = 1.0f;
    private float currentZoomFactor = 1.0f;
    private boolean soundPlayed = false;
    /**
     * Holds the player's own hideGui value from the moment zoom began, so release restores it
     * instead of forcing it off.
     */
    private boolean originalHideGuiState = false;

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ZOOM_KEY);
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (ZOOM_KEY.isDown() && !isZooming) {
            isZooming = true;
            animationStartTime = System.currentTimeMillis();
            soundPlayed = false;

            originalHideGuiState = mc.options.hideGui;
            mc.options.hideGui = true;

            boolean isThirdPerson = !mc.options.getCameraType().isFirstPerson();
            targetZoomFactor = (float) (isThirdPerson ? Config.CLIENT.thirdPersonDefaultZoom.get() : Config.CLIENT.firstPersonDefaultZoom.get().doubleValue());
            // Starts the smoothing from the target, so a new zoom does not lerp from a leftover
            // factor.
            currentZoomFactor = targetZoomFactor;

            if (Config.CLIENT.enableZoomSounds.get() && !soundPlayed) {
                mc.player.level().playSound(mc.player, mc.player.blockPosition(), SoundEvents.SPYGLASS_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
                soundPlayed = true;
            }
        } else if (!ZOOM_KEY.isDown() && isZooming) {
            isZooming = false;
            animationStartTime = System.currentTimeMillis();
            soundPlayed = false;

            mc.options.hideGui = originalHideGuiState;

            if (Config.CLIENT.enableZoomSounds.get() && !soundPlayed) {
                mc.player.level().playSound(mc.player, mc.player.blockPosition(), SoundEvents.SPYGLASS_STOP_USING, SoundSource.PLAYERS, 1.0f, 1.0f);
                soundPlayed = true;
            }
        }

        if (isZooming) {
            float smoothSpeed = Config.CLIENT.smoothZoomSpeed.get().floatValue();
            // Runs once per tick, moving a fixed fraction of the remaining gap; with speed 0.5,
            // factor 0.3 and target 0.2, it gives 0.25.
            currentZoomFactor = Mth.lerp(smoothSpeed, currentZoomFactor, targetZoomFactor);
        }
    }

    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        float animationProgress = getAnimationProgress();

        // After zoom-out ends, resetting the factor to 1 leaves later frames at the normal FOV.
        if (animationProgress <= 0f) {
            currentZoomFactor = 1.0f;
            return;
        }

        float baseFov = (float) event.getFOV();
        float targetFov = baseFov * currentZoomFactor;
        // With base 70, factor 0.3 and eased progress 0.5, the target is 21 and the final FOV is
        // 45.5.
        float finalFov = Mth.lerp(getEasedProgress(animationProgress), baseFov, targetFov);

        event.setFOV(finalFov);
    }

    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!isZooming || event.getScrollDeltaY() == 0) {
            return;
        }

        float step = Config.CLIENT.zoomStep.get().floatValue();
        float minZoom = Config.CLIENT.minZoomFactor.get().floatValue();
        float maxZoom = Config.CLIENT.maxZoomFactor.get().floatValue();

        // A positive scroll lowers the factor and zooms further in; with a step of 0.05, factor
        // 0.3 and delta 1, it becomes 0.25 before clamping.
        targetZoomFactor -= (float) event.getScrollDeltaY() * step;
        targetZoomFactor = Mth.clamp(targetZoomFactor, minZoom, maxZoom);

        // Cancelling keeps the scroll from also reaching vanilla handling, such as the hotbar.
        event.setCanceled(true);
    }
    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (isZooming) {
            event.setCanceled(true);
        }
    }


    @SubscribeEvent
    public void onRenderOverlay(RenderGuiEvent.Post event) {
        float animationProgress = getAnimationProgress();
        if (animationProgress <= 0f) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();
        // Each letterbox bar covers one eighth of the screen height, at top and bottom.
        int barHeight = screenHeight / 8;
        int alpha = (int) (getEasedProgress(animationProgress) * 255.0f);
        // The RGB bits stay zero, so the bars are black, with alpha rising from 0 to 255 as the
        // eased progress goes in.
        int color = (alpha << 24);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        guiGraphics.fill(0, 0, screenWidth, barHeight, color);
        guiGraphics.fill(0, screenHeight - barHeight, screenWidth, screenHeight, color);

        RenderSystem.disableBlend();
    }

    private float getAnimationProgress() {
        long duration = Config.CLIENT.animationDurationMs.get();
        // A duration of zero or less snaps the effect fully in or out at once.
        if (duration <= 0) return isZooming ? 1.0f : 0.0f;

        long timeElapsed = System.currentTimeMillis() - animationStartTime;
        float progress = Mth.clamp((float) timeElapsed / duration, 0f, 1f);

        // Zoom-out mirrors the timer; with 500 ms and 250 ms elapsed, both directions give 0.5.
        // Before the first zoom, the start time is 0, so zoom-out reads 0.
        return isZooming ? progress : 1.0f - progress;
    }

    // Cubic ease-in-out
    private float getEasedProgress(float progress) {
        // At 0.25 this gives 0.0625, and at 0.75 it gives 0.9375; both halves meet at 0.5.
        return progress < 0.5f ? 4.0f * progress * progress * progress : 1.0f - (float) Math.pow(-2.0f * progress + 2.0f, 3.0) / 2.0f;
    }
}

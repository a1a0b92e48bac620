/*
 * Connects Forge client events to one shared ZoomEngine. Each client tick reads the zoom key,
 * treats it as released while a screen is open or the window lacks focus, and passes the zooming
 * state into the engine. The FOV and GUI handlers read the engine's smoothed values every frame.
 * While zooming it can force the HUD-hidden and smooth-camera options, keeping the user's prior
 * values in two nullable fields so they are put back when zoom ends or no world is loaded.
 * Scrolling with the key held moves the zoom target, and pressing the screenshot key during zoom
 * plays a shutter sound.
 */
package com.normenia.cinematiczoom;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;

import org.lwjgl.glfw.GLFW;

public class ClientEvents {

    /**
     * Shared by every handler here. getZoom, getCurrentBarsPercent and getCrosshairEffect each
     * advance the smoothing by elapsed wall time, so each of those calls moves the animation
     * forward.
     */
    public static final ZoomEngine ENGINE = new ZoomEngine();
    /**
     * Null means the option is not overridden. A non-null value is the user's setting captured
     * before zoom first forced it, and restoreClientOptions writes it back.
     */
    private static Boolean originalHudHidden    = null;
    private static Boolean originalCinematicCam = null;

    // Ekran görüntüsü tespiti için
    private static boolean wasScreenshotKeyDown = false;

    /**
     * Only narrows the view: zoom 0.5 with FOV 70 gives 35, and any zoom of 1.0 or more leaves the
     * FOV untouched.
     */
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        double zoom = ENGINE.getZoom();
        if (zoom < 1.0) event.setFOV(event.getFOV() * (float) zoom);
    }

    /**
     * Returns true only when the zoom key is held and the wheel moved vertically, after shifting
     * the zoom target by one step and playing the scroll sound. Otherwise it returns false and
     * changes nothing.
     */
    public static boolean onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (ZoomKeyBindings.ZOOM_KEY.isDown()) {
            double scrollDelta = event.getDeltaY();
            if (scrollDelta != 0) {
                ENGINE.adjustTargetZoom(scrollDelta);
                ZoomSounds.playScroll(scrollDelta);
                return true;
            }
        }
        return false;
    }

    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        ConfigurationOptionalAccess.onClientTick();
        Minecraft mc = Minecraft.getInstance();
        // With no world loaded, the engine snaps back to rest and any forced options are restored,
        // so leaving a world mid-zoom does not leave the HUD hidden or the camera smoothed.
        if (mc.level == null) {
            ENGINE.reset();
            restoreClientOptions(mc.options);
            EssentialCompatibility.update(mc, ZoomKeyBindings.ZOOM_KEY, false);
            return;
        }

        boolean isKeyDown = ZoomKeyBindings.ZOOM_KEY.isDown();
        boolean isFocused = mc.getWindow() != null
                && GLFW.glfwGetWindowAttrib(mc.getWindow().handle(), GLFW.GLFW_FOCUSED) != 0;
        // An open screen or unfocused window counts as a released key, so opening a menu or
        // switching windows ends the zoom.
        if (mc.screen != null || !isFocused) isKeyDown = false;

        // Read before setZooming, so this is true only on the tick the key goes from up to down,
        // and the start sound plays once per press.
        boolean startingZoom = isKeyDown && !ENGINE.isZooming();
        ENGINE.setZooming(isKeyDown);
        ENGINE.setCrosshairEffect(isKeyDown && Config.CLIENT.crosshairEffect.get());
        if (startingZoom) ZoomSounds.playZoomStart();

        EssentialCompatibility.update(
                mc,
                ZoomKeyBindings.ZOOM_KEY,
                Config.CLIENT.disableEssentialZoom.get());

        // ── Ekran görüntüsü kamera sesi ───────────────────────────────────────
        boolean screenshotKeyDown = mc.options.keyScreenshot.isDown();
        // Edge detection: the shutter sound plays only on the tick the screenshot key goes down
        // while zooming, not on every tick it stays held.
        if (screenshotKeyDown && !wasScreenshotKeyDown && ENGINE.isZooming()) {
            ZoomSounds.playCameraShutter();
        }
        wasScreenshotKeyDown = screenshotKeyDown;
        // ─────────────────────────────────────────────────────────────────────

        Options options = mc.options;

        // Runs every tick rather than once, so toggling hideHudOnZoom or enableCinematicCamera
        // during a zoom takes effect at once.
        if (ENGINE.isZooming()) {
            syncClientOptions(options);
        } else {
            restoreClientOptions(options);
        }
    }

    /**
     * The vanilla crosshair layer draws only when the effect is disabled or has nearly finished
     * fading out. The added effects layer draws the bars and the animated crosshair.
     */
    public static void onLayers(AddGuiOverlayLayersEvent event) {
        ForgeLayeredDraw layers = event.getLayeredDraw();

        layers.addConditionTo(
                ForgeLayeredDraw.PRE_SLEEP_STACK,
                ForgeLayeredDraw.CROSSHAIR,
                () -> !Config.CLIENT.crosshairEffect.get() || ENGINE.getCrosshairEffect() <= 0.001);

        layers.add(
                Identifier.fromNamespaceAndPath("cinematiczoom", "effects"),
                (graphics, delta) -> onRenderGui(graphics));
    }

    private static final Identifier CROSSHAIR_SPRITE =
            Identifier.withDefaultNamespace("hud/crosshair");

    /**
     * progress runs from 0 to 1. At 0.5 smoothstep gives 0.5, so the crosshair is drawn at 1.5x
     * size with the last blit argument at 0.5. It returns early outside first person, or once
     * progress reaches 0.995, where the effect is essentially complete.
     */
    private static void renderCrosshair(GuiGraphicsExtractor graphics, double progress) {
        Minecraft client = Minecraft.getInstance();
        if (!client.options.getCameraType().isFirstPerson() || progress >= 0.995) return;

        float animation = smoothstep((float) progress);
        float scale = 1f + animation;
        float centerX = graphics.guiWidth() / 2f;
        float centerY = graphics.guiHeight() / 2f;

        // Translating to the centre, scaling, then translating back makes the sprite grow around
        // the screen centre rather than the top-left corner.
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        graphics.pose().scale(scale, scale);
        graphics.pose().translate(-centerX, -centerY);
        // Centres the 15x15 sprite. The last argument falls from 1 to 0 as the animation rises.
        graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                CROSSHAIR_SPRITE,
                (graphics.guiWidth() - 15) / 2,
                (graphics.guiHeight() - 15) / 2,
                15, 15,
                1f - animation);
        graphics.pose().popMatrix();
    }

    /**
     * Cubic ease 3t² − 2t³ with t clamped to [0, 1]. For example, 0.25 gives 0.0625 × 2.5 =
     * 0.15625.
     */
    private static float smoothstep(float progress) {
        float clamped = Math.max(0f, Math.min(1f, progress));
        return clamped * clamped * (3f - 2f * clamped);
    }

    /**
     * For each option: when enabled, the original value is captured once and the option is forced
     * true. When disabled while an override is active, the original is restored and cleared. The
     * null check keeps later ticks from saving the forced true as the original.
     */
    private static void syncClientOptions(Options options) {
        if (Config.CLIENT.hideHudOnZoom.get()) {
            if (originalHudHidden == null) originalHudHidden = options.hideGui;
            options.hideGui = true;
        } else if (originalHudHidden != null) {
            options.hideGui = originalHudHidden;
            originalHudHidden = null;
        }

        if (Config.CLIENT.enableCinematicCamera.get()) {
            if (originalCinematicCam == null) originalCinematicCam = options.smoothCamera;
            options.smoothCamera = true;
        } else if (originalCinematicCam != null) {
            options.smoothCamera = originalCinematicCam;
            originalCinematicCam = null;
        }
    }

    /**
     * Restores only options that were overridden. With nothing saved it does nothing, so it is
     * harmless to call every tick.
     */
    private static void restoreClientOptions(Options options) {
        if (originalHudHidden != null) {
            options.hideGui = originalHudHidden;
            originalHudHidden = null;
        }
        if (originalCinematicCam != null) {
            options.smoothCamera = originalCinematicCam;
            originalCinematicCam = null;
        }
    }

    public static void onRenderGui(GuiGraphicsExtractor graphics) {
        // Sinematik Barlar
        double currentBarsPercent = ENGINE.getCurrentBarsPercent();
        // Bars are a percentage of GUI height. With height 240 at 10%, a 24-pixel black strip is
        // drawn at both the top and the bottom.
        if (currentBarsPercent > 0.0001) {
            int width  = graphics.guiWidth();
            int height = graphics.guiHeight();
            int barHeight = (int) Math.round(height * (currentBarsPercent / 100.0));
            if (barHeight > 0) {
                graphics.fill(0, 0,            width, barHeight,          0xFF000000);
                graphics.fill(0, height - barHeight, width, height,       0xFF000000);
            }
        }

        // Crosshair
        double progress = Config.CLIENT.crosshairEffect.get() ? ENGINE.getCrosshairEffect() : 0;
        // Draws the crosshair when zoom has hidden the HUD, or when the HUD is visible and the
        // effect is under way. In the first case with progress 0, for example with crosshairEffect
        // off, it is drawn at normal size and with the last blit argument at 1.
        boolean hiddenForZoom = Config.CLIENT.hideHudOnZoom.get() && ENGINE.isZooming();
        if (hiddenForZoom || (!Minecraft.getInstance().options.hideGui && progress > 0.001)) {
            renderCrosshair(graphics, progress);
        }
    }
}

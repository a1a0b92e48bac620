/*
 * Runs a client-only cinematic zoom from Forge event handlers that share static state. The tick
 * handler reads the zoom key, picks a target factor from the camera perspective and moves
 * currentSmoothZoomFactor along a timed eased animation when entering or leaving, and along
 * per-tick smoothing otherwise. While zooming or animating out, the FOV handler applies that
 * factor, the GUI handler draws black bars, and the overlay and hand handlers hide HUD elements.
 * The scroll handler changes the target only during a steady zoom.
 */
package com.normenia.cinematiczoom.event;

import com.normenia.cinematiczoom.config.Config;
import com.normenia.cinematiczoom.setup.ClientSetup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "cinematiczoom", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Mirrors the key state from the last START tick; combined with animatingOut, it keeps every
     * visual effect alive through the exit animation.
     */
    private static boolean isZooming = false;
    private static double originalFov = 70.0;
    /**
     * End point of the entry animation and start point of the exit animation; scrolling moves it
     * within [MIN_ZOOM_FACTOR, MAX_ZOOM_FACTOR].
     */
    private static double targetZoomFactorAdjustable;
    /**
     * The value handed to the FOV event; 1.0 leaves the field of view unchanged.
     */
    private static double currentSmoothZoomFactor;

    /**
     * Start time of the latest enter or exit transition, read by both the tick and the bar
     * rendering so they compute the same progress.
     */
    private static long animationStartTime = -1;
    /**
     * These two flags are always set as a pair in the tick handler, so at most one is true.
     */
    private static boolean animatingIn = false;
    private static boolean animatingOut = false;

    private static final ResourceLocation HOTBAR_OVERLAY = new ResourceLocation("minecraft", "hotbar");
    private static final ResourceLocation CROSSHAIR_OVERLAY = new ResourceLocation("minecraft", "crosshair");
    private static final ResourceLocation EXPERIENCE_BAR_OVERLAY = new ResourceLocation("minecraft", "experience_bar");
    private static final ResourceLocation PLAYER_HEALTH_OVERLAY = new ResourceLocation("minecraft", "player_health");
    private static final ResourceLocation ARMOR_LEVEL_OVERLAY = new ResourceLocation("minecraft", "armor_level");
    private static final ResourceLocation FOOD_LEVEL_OVERLAY = new ResourceLocation("minecraft", "food_level");
    private static final ResourceLocation AIR_LEVEL_OVERLAY = new ResourceLocation("minecraft", "air_level");
    private static final ResourceLocation MOUNT_HEALTH_OVERLAY = new ResourceLocation("minecraft", "mount_health");
    private static final ResourceLocation JUMP_BAR_OVERLAY = new ResourceLocation("minecraft", "jump_bar");
    private static final ResourceLocation ITEM_NAME_OVERLAY = new ResourceLocation("minecraft", "item_name");
    private static final ResourceLocation CHAT_OVERLAY = new ResourceLocation("minecraft", "chat_panel");

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so the state advances once per tick.
        if (event.phase == TickEvent.Phase.START) {
            if (ClientSetup.cinematicZoomKey.m_90857_()) {
                if (!isZooming) {
                    originalFov = Minecraft.m_91087_().f_91066_.m_231837_().m_231551_();

                    // When the m_92176_().m_90612_() check is true, the first-person default is
                    // used; otherwise the third-person default applies.
                    if (Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) {
                        targetZoomFactorAdjustable = Config.FIRST_PERSON_DEFAULT_ZOOM.get();
                    } else {
                        targetZoomFactorAdjustable = Config.THIRD_PERSON_DEFAULT_ZOOM.get();
                    }

                    // Starting at 1.0 makes the entry animation begin from the normal field of
                    // view.
                    currentSmoothZoomFactor = 1.0;

                    animationStartTime = System.currentTimeMillis();
                    animatingIn = true;
                    animatingOut = false;
                }
                isZooming = true;
            } else {
                if (isZooming) {
                    LOGGER.info("CinematicC: Zoom desactivado.");
                    // The exit animation runs from targetZoomFactorAdjustable back to 1.0,
                    // whatever the current factor is.
                    animationStartTime = System.currentTimeMillis();
                    animatingIn = false;
                    animatingOut = true;
                }
                isZooming = false;
            }

            // Outside animations, the factor eases toward its goal each tick: at speed 0.4, from
            // 0.2 toward a target of 0.15 it becomes 0.18.
            if (!animatingIn && !animatingOut) {
                if (isZooming) {
                    currentSmoothZoomFactor = lerp(currentSmoothZoomFactor, targetZoomFactorAdjustable, Config.SMOOTH_ZOOM_SPEED.get());
                    // Clamps to the configured range; with defaults, that is [0.1, 1.5].
                    currentSmoothZoomFactor = Math.max(Config.MIN_ZOOM_FACTOR.get(), Math.min(Config.MAX_ZOOM_FACTOR.get(), currentSmoothZoomFactor));
                } else {
                    // Snaps to exactly 1.0 once within 0.0001, ending an approach that would
                    // otherwise never finish.
                    if (Math.abs(currentSmoothZoomFactor - 1.0) > 0.0001) {
                        currentSmoothZoomFactor = lerp(currentSmoothZoomFactor, 1.0, Config.SMOOTH_ZOOM_SPEED.get());
                    } else {
                        currentSmoothZoomFactor = 1.0;
                    }
                }
            } else {
                long elapsedTime = System.currentTimeMillis() - animationStartTime;
                // At 250 ms of 500, progress is 0.5 and the eased value is 1 - 0.5 * 0.5 = 0.75, a
                // quadratic ease-out.
                double progress = (double) elapsedTime / Config.ANIMATION_DURATION_MS.get();
                // Capping at 1.0 keeps lerp from overshooting the end value.
                progress = Math.min(1.0, progress);
                double easedProgress = 1.0 - (1.0 - progress) * (1.0 - progress);

                if (animatingIn) {
                    currentSmoothZoomFactor = lerp(1.0, targetZoomFactorAdjustable, easedProgress);
                    // On completion, the exact end value is set and the flag is cleared, which
                    // hands control to the smoothing branch on later ticks.
                    if (progress >= 1.0) {
                        animatingIn = false;
                        currentSmoothZoomFactor = targetZoomFactorAdjustable;
                    }
                } else if (animatingOut) {
                    currentSmoothZoomFactor = lerp(targetZoomFactorAdjustable, 1.0, easedProgress);
                    if (progress >= 1.0) {
                        animatingOut = false;
                        currentSmoothZoomFactor = 1.0;
                        LOGGER.info("CinematicC: Zoom completamente desactivado. FOV normal.");
                    }
                }
            }
        }
    }

    /**
     * A progress of 0 gives start and 1 gives end; values in between mix the two linearly.
     */
    private static double lerp(double start, double end, double progress) {
        return start + progress * (end - start);
    }

    @SubscribeEvent
    public static void onComputeFovModifier(ComputeFovModifierEvent event) {
        // Outside zoom and the exit animation, the event is left untouched, so the normal field of
        // view applies.
        if (isZooming || animatingOut) {
            event.setNewFovModifier((float) currentSmoothZoomFactor);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (isZooming || animatingOut) {
            Minecraft mc = Minecraft.m_91087_();
            // getGuiGraphics() es un método válido para este evento y te da el GuiGraphics
            GuiGraphics guiGraphics = event.getGuiGraphics();
            int screenWidth = mc.m_91268_().m_85445_();
            int screenHeight = mc.m_91268_().m_85446_();

            // Each bar's final height is one eighth of the window's scaled height, for example 60
            // pixels at a height of 480.
            double finalStripeHeight = screenHeight / 8.0;

            // Uses the same start timestamp as the tick handler, so the bars move in step with the
            // zoom animation.
            long elapsedTime = System.currentTimeMillis() - animationStartTime;
            double progress = (double) elapsedTime / Config.ANIMATION_DURATION_MS.get();

            // Once the animation time has passed, full bars are drawn only while zooming; after
            // the exit time is over, nothing is drawn.
            if (progress >= 1.0) {
                if (isZooming) {
                    guiGraphics.m_280509_(0, 0, screenWidth, (int) finalStripeHeight, 0xFF000000); // Usar el método m_280509_ en guiGraphics
                    guiGraphics.m_280509_(0, (int) (screenHeight - finalStripeHeight), screenWidth, screenHeight, 0xFF000000); // Usar el método m_280509_ en guiGraphics
                }
            } else {
                // At a height of 480 and progress 0.5, the eased value 0.75 gives 45-pixel bars
                // when entering and 15-pixel bars when leaving.
                double easedProgress = 1.0 - (1.0 - progress) * (1.0 - progress);
                double currentAnimatedHeight;

                if (animatingIn) {
                    currentAnimatedHeight = finalStripeHeight * easedProgress;
                } else {
                    currentAnimatedHeight = finalStripeHeight * (1.0 - easedProgress);
                }

                currentAnimatedHeight = Math.max(0, currentAnimatedHeight);
                guiGraphics.m_280509_(0, 0, screenWidth, (int) currentAnimatedHeight, 0xFF000000); // Usar el método m_280509_ en guiGraphics
                guiGraphics.m_280509_(0, (int) (screenHeight - currentAnimatedHeight), screenWidth, screenHeight, 0xFF000000); // Usar el método m_280509_ en guiGraphics
            }
        }
    }

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (isZooming || animatingOut) {
            ResourceLocation overlayId = event.getOverlay().id();

            // The listed vanilla HUD overlays are cancelled for as long as the cinematic view is
            // shown.
            if (overlayId.equals(HOTBAR_OVERLAY) ||
                    overlayId.equals(CROSSHAIR_OVERLAY) ||
                    overlayId.equals(EXPERIENCE_BAR_OVERLAY) ||
                    overlayId.equals(PLAYER_HEALTH_OVERLAY) ||
                    overlayId.equals(FOOD_LEVEL_OVERLAY) ||
                    overlayId.equals(ARMOR_LEVEL_OVERLAY) ||
                    overlayId.equals(AIR_LEVEL_OVERLAY) ||
                    overlayId.equals(MOUNT_HEALTH_OVERLAY) ||
                    overlayId.equals(JUMP_BAR_OVERLAY) ||
                    overlayId.equals(ITEM_NAME_OVERLAY) ||
                    overlayId.equals(CHAT_OVERLAY)) {
                event.setCanceled(true);
            } else if (!overlayId.m_135827_().equals("minecraft")) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (isZooming || animatingOut) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // Scrolling only adjusts the target during a steady zoom, so it never disturbs an enter or
        // exit animation.
        if (isZooming && !animatingIn && !animatingOut) {
            double scrollDelta = event.getScrollDelta();

            // Scrolling up lowers the factor to zoom in, for example from 0.2 to 0.15 with the
            // default step, and never goes below MIN_ZOOM_FACTOR.
            if (scrollDelta > 0) {
                targetZoomFactorAdjustable = Math.max(Config.MIN_ZOOM_FACTOR.get(), targetZoomFactorAdjustable - Config.ZOOM_STEP.get());
                LOGGER.info("CinematicC: Zoom in. Objetivo de zoom: {}", targetZoomFactorAdjustable);
            } else if (scrollDelta < 0) {
                targetZoomFactorAdjustable = Math.min(Config.MAX_ZOOM_FACTOR.get(), targetZoomFactorAdjustable + Config.ZOOM_STEP.get());
                LOGGER.info("CinematicC: Zoom out. Objetivo de zoom: {}", targetZoomFactorAdjustable);
            }
            // The event is cancelled for every scroll during a steady zoom, including a zero
            // delta.
            event.setCanceled(true);
        }
    }
}

/*
 * Implements a hold-to-zoom camera with letterbox bars. onClientTick watches the key from
 * ClientSetup, turns its press and release edges into eased entry and exit animations, and updates
 * the zoom factor that onComputeFovModifier applies. onRenderTick draws the bars from the same
 * animation clock. All state is static and shared by these handlers; while isZooming or
 * animatingOut holds, the FOV is overridden, the GUI and hand are hidden and the bars are drawn.
 * onMouseScroll moves the target factor only while the zoom is steady.
 */
package com.normenia.cinematiczoom.event;

import com.normenia.cinematiczoom.config.Config;
import com.normenia.cinematiczoom.setup.ClientSetup;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "cinematiczoom", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    private static final Logger LOGGER = LogManager.getLogger();
    private static boolean isZooming = false;
    private static double originalFov = 70.0;

    private static double targetZoomFactorAdjustable;
    private static double currentSmoothZoomFactor;

    /**
     * Wall-clock start of the current entry or exit in milliseconds; the bars and the zoom factor
     * both take their progress from it.
     */
    private static long animationStartTime = -1;
    /**
     * Always set as an opposite pair with animatingOut, so at most one of them is true.
     */
    private static boolean animatingIn = false;
    private static boolean animatingOut = false;

    /**
     * Key state from the previous client tick, used to detect press and release edges.
     */
    private static boolean wasZoomingLastTick = false;

    /**
     * Highest priority cancels the GUI pass before the other listeners of this event see it; the
     * bars are drawn in onRenderTick instead.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
        // Solo cancelamos el renderizado de la GUI si el zoom está activo o animándose
        // Las barras se renderizan aparte para que aparezcan instantáneamente
        if (isZooming || animatingOut) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // At END the frame is already drawn, so the bars go on top and animate every frame, while
        // the zoom factor changes only once per client tick.
        if (event.phase == TickEvent.Phase.END) {
            // La lógica de las barras se maneja aquí para que se muestren de inmediato
            if (isZooming || animatingOut) {
                drawCinematicBarsManually();
            }
        }
    }

    private static void drawCinematicBarsManually() {
        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85443_();
        int screenHeight = mc.m_91268_().m_85444_();

        // Each bar is an eighth of the screen height, so a 1080-pixel window gets 135-pixel bars.
        double finalStripeHeight = screenHeight / 8.0;
        double currentAnimatedHeight;

        long elapsedTime = System.currentTimeMillis() - animationStartTime;
        // Linear progress is clamped to 1, then eased as 1 - (1 - t)^2: with 500 ms, 250 ms gives
        // t = 0.5 and an eased 0.75, so 135-pixel bars stand at about 101.
        double progress = Math.min(1.0, (double) elapsedTime / Config.ANIMATION_DURATION_MS.get());
        // Aplicamos una función de suavizado (ease-out) para una animación más fluida
        progress = 1.0 - (1.0 - progress) * (1.0 - progress);

        // Entry grows the bars, exit shrinks them along the same curve, and a steady zoom keeps
        // them full.
        if (animatingIn) {
            currentAnimatedHeight = finalStripeHeight * progress;
        } else if (animatingOut) {
            currentAnimatedHeight = finalStripeHeight * (1.0 - progress);
        } else if (isZooming) {
            currentAnimatedHeight = finalStripeHeight;
        } else {
            return;
        }
        
        // A zero height, as at the start of an entry or the end of an exit, returns before any
        // render state is touched.
        currentAnimatedHeight = Math.max(0, currentAnimatedHeight);
        if (currentAnimatedHeight <= 0) return;

        Matrix4f oldProjectionMatrix = RenderSystem.getProjectionMatrix();
        // Orthographic projection in screen pixels with y = 0 at the top, matching the bar
        // coordinates below.
        Matrix4f orthoMatrix = new Matrix4f().setOrtho(0.0F, screenWidth, screenHeight, 0.0F, 1000.0F, 3000.0F);
        RenderSystem.setProjectionMatrix(orthoMatrix, VertexSorting.f_276633_);

        PoseStack poseStack = RenderSystem.getModelViewStack();
        poseStack.m_85836_();
        poseStack.m_166856_();
        poseStack.m_85837_(0.0, 0.0, -2000.0);
        RenderSystem.applyModelViewMatrix();

        // Depth testing is off so the bars cover the finished frame; it is switched back on after
        // both bars.
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();

        // Barra superior
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Each bar is one opaque black quad of four vertices; the top one spans y = 0 to the
        // animated height, and the bottom one mirrors it upward from screenHeight.
        bufferBuilder.m_5483_(0.0, currentAnimatedHeight, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_5483_(screenWidth, currentAnimatedHeight, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_5483_(screenWidth, 0.0, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_5483_(0.0, 0.0, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        tesselator.m_85914_();

        // Barra inferior
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        bufferBuilder.m_5483_(0.0, screenHeight, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_5483_(screenWidth, screenHeight, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_5483_(screenWidth, screenHeight - currentAnimatedHeight, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_5483_(0.0, screenHeight - currentAnimatedHeight, 0.0).m_6122_(0, 0, 0, 255).m_5752_();
        tesselator.m_85914_();

        RenderSystem.enableDepthTest();
        poseStack.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(oldProjectionMatrix, VertexSorting.f_276633_);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so the state below changes once per client tick.
        if (event.phase != TickEvent.Phase.START) return;

        boolean isCurrentlyZooming = ClientSetup.cinematicZoomKey.m_90857_();

        // A rising edge starts the entry unless a zoom is already on; a press during the exit
        // still starts one, because isZooming is false by then.
        if (isCurrentlyZooming && !wasZoomingLastTick) {
            LOGGER.info("=== INICIANDO ZOOM ===");
            if (!isZooming) {
                originalFov = Minecraft.m_91087_().f_91066_.m_231837_().m_231551_().intValue();
                // When the check on m_92176_ passes, the first-person default becomes the target;
                // otherwise the third-person default does.
                if (Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) {
                    targetZoomFactorAdjustable = Config.FIRST_PERSON_DEFAULT_ZOOM.get();
                } else {
                    targetZoomFactorAdjustable = Config.THIRD_PERSON_DEFAULT_ZOOM.get();
                }
                // Starts at 1.0, no FOV change, so a fresh in-animation grows from the normal view.
                currentSmoothZoomFactor = 1.0;

                // A press during the exit animation starts the entry where the exit stands.
                animationStartTime = continuedStartTime(animatingOut);
                animatingIn = true;
                animatingOut = false;

                if (Config.ENABLE_ZOOM_SOUNDS.get()) {
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc.f_91074_ != null && mc.f_91073_ != null) {
                        LOGGER.info("Reproduciendo sonido SPYGLASS_USE de Minecraft...");
                        mc.f_91074_.m_5496_(SoundEvents.f_144231_, 1.0f, 1.0f);
                        LOGGER.info("¡Sonido reproducido exitosamente!");
                    }
                }
            }
            isZooming = true;
        } else if (!isCurrentlyZooming && wasZoomingLastTick) {
            LOGGER.info("=== TERMINANDO ZOOM ===");
            // A falling edge starts the exit only if a zoom was on.
            if (isZooming) {
                // A release during the entry animation starts the exit where the entry stands.
                animationStartTime = continuedStartTime(animatingIn);
                animatingIn = false;
                animatingOut = true;
                
                if (Config.ENABLE_ZOOM_SOUNDS.get()) {
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc.f_91074_ != null && mc.f_91073_ != null) {
                        LOGGER.info("Reproduciendo sonido SPYGLASS_STOP_USING de Minecraft...");
                        mc.f_91074_.m_5496_(SoundEvents.f_144232_, 1.0f, 1.0f);
                        LOGGER.info("¡Sonido reproducido exitosamente!");
                    }
                }
            }
            isZooming = false;
        } else if (isCurrentlyZooming) {
            isZooming = true;
        } else {
            isZooming = false;
        }

        // Stored after the edge checks so that the next tick compares against this tick's key
        // state.
        wasZoomingLastTick = isCurrentlyZooming;

        // During an animation the factor follows the same eased curve as the bars and lands
        // exactly on its target at progress 1, which also clears the flag; for a target of 0.2 at
        // eased 0.75, the entry gives 1.0 + 0.75 * (0.2 - 1.0) = 0.4.
        if (animatingIn || animatingOut) {
            long elapsedTime = System.currentTimeMillis() - animationStartTime;
            double progress = Math.min(1.0, (double) elapsedTime / Config.ANIMATION_DURATION_MS.get());
            progress = 1.0 - (1.0 - progress) * (1.0 - progress); // Ease-out

            if (animatingIn) {
                currentSmoothZoomFactor = lerp(1.0, targetZoomFactorAdjustable, progress);
                if (progress >= 1.0) {
                    animatingIn = false;
                }
            } else if (animatingOut) {
                currentSmoothZoomFactor = lerp(targetZoomFactorAdjustable, 1.0, progress);
                if (progress >= 1.0) {
                    animatingOut = false;
                }
            }
        } else if (isZooming) {
            // A steady zoom eases toward a target that scrolling may have moved, covering
            // SMOOTH_ZOOM_SPEED of the gap each tick.
            currentSmoothZoomFactor = lerp(currentSmoothZoomFactor, targetZoomFactorAdjustable, Config.SMOOTH_ZOOM_SPEED.get());
        } else {
            currentSmoothZoomFactor = lerp(currentSmoothZoomFactor, 1.0, Config.SMOOTH_ZOOM_SPEED.get());
        }
    }

    private static double lerp(double start, double end, double progress) {
        return start + progress * (end - start);
    }

    /**
     * Start time for a new animation. With the opposite one still running at eased progress p,
     * the new one starts at 1 - p, so the view and bars carry on without a jump.
     */
    private static long continuedStartTime(boolean oppositeRunning) {
        long now = System.currentTimeMillis();
        // reached is the eased progress p of the running animation, or 1 when none runs;
        // backdating by (1 - sqrt(p)) of the duration gives the new animation an eased 1 - p. For
        // example, at 500 ms with the opposite animation at t = 0.5, p = 0.75 and sqrt(p) is
        // 0.866, so the start moves back 67 ms and the new eased progress is 1 - 0.866^2 = 0.25.
        double reached = oppositeRunning ? 1.0 - Math.pow(1.0 - Math.min(1.0, (double) (now - animationStartTime) / Config.ANIMATION_DURATION_MS.get()), 2) : 1.0;
        return now - (long) ((1.0 - Math.sqrt(reached)) * Config.ANIMATION_DURATION_MS.get());
    }

    @SubscribeEvent
    public static void onComputeFovModifier(ComputeFovModifierEvent event) {
        // The factor replaces the FOV modifier, which scales the field of view, so 0.2 shows a
        // fifth of the normal angle; once the exit ends, the game's own modifier applies again.
        if (isZooming || animatingOut) {
            event.setNewFovModifier((float) currentSmoothZoomFactor);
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
        // Scrolling is taken over only during a steady zoom; during either animation it passes
        // through.
        if (isZooming && !animatingIn && !animatingOut) {
            double scrollDelta = event.getScrollDelta();

            // Scrolling up lowers the factor by one step, which zooms in, and scrolling down
            // raises it: from 0.2 with a step of 0.05, up gives 0.15 and then 0.1, and a third
            // scroll up is clamped back to the 0.1 minimum.
            targetZoomFactorAdjustable += (scrollDelta > 0 ? -1 : 1) * Config.ZOOM_STEP.get();

            targetZoomFactorAdjustable = Math.max(Config.MIN_ZOOM_FACTOR.get(), Math.min(Config.MAX_ZOOM_FACTOR.get(), targetZoomFactorAdjustable));

            event.setCanceled(true);
        }
    }
}

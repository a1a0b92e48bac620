/*
 * Hooks into the HUD's render-state extraction to draw cinematic zoom visuals from ZoomManager's
 * current values. At the head of extractRenderState it fills black letterbox bars at the top and
 * bottom. When hideHudDuringZoom is set and the zoom key is held, it also draws its own crosshair
 * there. At the head of extractCrosshair, with crosshairEffect enabled and a nonzero effect, it
 * cancels the vanilla crosshair and draws an animated one instead. The shared helper scales the
 * crosshair sprite about the screen centre and fades it out.
 */
package com.normenia.cinematiczoom.mixin;

import com.normenia.cinematiczoom.config.ModConfig;
import com.normenia.cinematiczoom.logic.ZoomManager;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class GuiMixin {
    @Unique
    private static final Identifier CINEMATICZOOM$CROSSHAIR_SPRITE = Identifier.withDefaultNamespace("hud/crosshair");

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void onRender(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

        double barFactor = zoomManager.getCurrentBars();
        // Uses the same 0.001 threshold as ZoomManager's snap, so no fills are issued once the
        // bars have settled at zero.
        if (barFactor > 0.001) {
            int width = guiGraphics.guiWidth();
            int height = guiGraphics.guiHeight();
            int barHeight;

            if (config.useAspectRatio) {
                // The 0.1 floor keeps the division from dividing by zero or blowing up on a bad
                // config value.
                float safeAspectRatio = Math.max(0.1f, config.targetAspectRatio);
                float targetHeight = width / safeAspectRatio;
                float totalBarHeight = height - targetHeight;
                // Example: a 480×270 GUI with a 2.35 ratio gives a target height of ≈204.3 and
                // 65.7 px of total bar, so 32.8 px per side, and at barFactor 0.5 the cast
                // truncates this to 16. A ratio narrower than the screen makes this negative, and
                // the clamp below turns it into 0.
                barHeight = (int) ((totalBarHeight / 2.0f) * barFactor);
            } else {
                barHeight = (int) (config.barHeight * barFactor);
            }

            // Limiting each bar to half the height keeps the top and bottom fills from crossing.
            barHeight = Math.max(0, Math.min(height / 2, barHeight));

            // Opaque black in ARGB.
            guiGraphics.fill(0, 0, width, barHeight, 0xFF000000);
            guiGraphics.fill(0, height - barHeight, width, height, 0xFF000000);
        }

        if (config.hideHudDuringZoom && zoomManager.isZoomKeyHeld()) {
            // With crosshairEffect off, progress 0 draws the crosshair at normal size and fully
            // opaque.
            double progress = config.crosshairEffect ? zoomManager.getCrosshairEffect() : 0.0;
            cinematiczoom$renderCrosshair(guiGraphics, progress);
        }
    }

    @Inject(method = "extractCrosshair", at = @At("HEAD"), cancellable = true)
    private void cinematiczoom$beforeCrosshair(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        if (!config.crosshairEffect) {
            return;
        }

        double progress = ZoomManager.getInstance().getCrosshairEffect();
        if (progress <= 0.001) {
            return;
        }

        // Cancelling stops the vanilla crosshair from being drawn underneath the animated one.
        ci.cancel();
        cinematiczoom$renderCrosshair(guiGraphics, progress);
    }

    @Unique
    private static void cinematiczoom$renderCrosshair(GuiGraphicsExtractor guiGraphics, double progress) {
        Minecraft client = Minecraft.getInstance();
        // Draws nothing outside first person, or near the end of the animation, where the alpha
        // would be about 0.0001 anyway.
        if (!client.options.getCameraType().isFirstPerson() || progress >= 0.995) {
            return;
        }

        float animation = cinematiczoom$smoothstep((float) progress);
        float scale = 1.0F + animation;
        float centerX = guiGraphics.guiWidth() / 2.0F;
        float centerY = guiGraphics.guiHeight() / 2.0F;

        guiGraphics.pose().pushMatrix();
        // The translate, scale, translate sequence scales about the screen centre rather than the
        // top-left origin.
        guiGraphics.pose().translate(centerX, centerY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.pose().translate(-centerX, -centerY);
        // Centres the 15×15 sprite. The alpha falls from 1 to 0 while the scale grows from 1 to 2.
        guiGraphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                CINEMATICZOOM$CROSSHAIR_SPRITE,
                (guiGraphics.guiWidth() - 15) / 2,
                (guiGraphics.guiHeight() - 15) / 2,
                15,
                15,
                1.0F - animation
        );
        guiGraphics.pose().popMatrix();
    }

    @Unique
    private static float cinematiczoom$smoothstep(float progress) {
        float clamped = Math.max(0.0F, Math.min(1.0F, progress));
        // Smoothstep eases both ends; for example, 0.25 gives 0.0625 × 2.5 = 0.156, and 0.5 gives
        // 0.5.
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }
}

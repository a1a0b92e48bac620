/*
 * Hooks the game renderer in two places. During a frame render it draws HUD effects while the GUI
 * is hidden. When the field of view is computed, it advances the zoom state and divides the
 * returned FOV by the current zoom factor. Update runs on every getFov call, so zoom progress is
 * tied to how often the renderer asks for FOV.
 */
package com.normenia.cinematiczoom.mixin;

import com.normenia.cinematiczoom.client.HudEffects;
import com.normenia.cinematiczoom.logic.ZoomManager;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public class GameRendererMixin {

    // Draws HUD effects while the HUD is hidden (F1), only on a level frame
    // with a world loaded and no screen open.
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;getOverlay()Lnet/minecraft/client/gui/screens/Overlay;", ordinal = 0))
    private void cinematiczoom$renderHiddenHudEffects(float partialTick, long nanoTime, boolean renderLevel, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (!renderLevel || client.level == null || !client.options.hideGui || client.screen != null) {
            return;
        }

        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client, client.renderBuffers().bufferSource());
        HudEffects.render(graphics);
        // Flushes what HudEffects drew into the client's shared buffer source.
        graphics.flush();
    }

    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void onGetFov(Camera camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        zoomManager.update();

        double currentZoom = zoomManager.getCurrentZoom();

        // A zoom at or below 1.0 leaves the game's FOV untouched. For example, an FOV of 70 at
        // zoom 4.0 becomes 17.5.
        if (currentZoom > 1.0) {
            double originalFov = cir.getReturnValue();
            double modifiedFov = originalFov / currentZoom;
            cir.setReturnValue(modifiedFov);
        }
    }
}

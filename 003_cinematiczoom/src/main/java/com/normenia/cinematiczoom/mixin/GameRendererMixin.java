package com.normenia.cinematiczoom.mixin;

import com.normenia.cinematiczoom.client.HudEffects;
import com.normenia.cinematiczoom.logic.ZoomManager;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public class GameRendererMixin {

    // Draws HUD effects while the HUD is hidden (F1), only on a level frame
    // with a world loaded and no screen open.
    @Inject(method = "method_3192", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_18506()Lnet/minecraft/class_4071;", ordinal = 0))
    private void cinematiczoom$renderHiddenHudEffects(float partialTick, long nanoTime, boolean renderLevel, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Returns unless a level frame is being rendered with a world loaded, the HUD hidden and
        // no screen open.
        if (!renderLevel || client.field_1687 == null || !client.field_1690.field_1842 || client.field_1755 != null) {
            return;
        }

        // A draw context is made here and flushed right after, so the effects appear in this
        // frame.
        class_332 graphics = new class_332(client, client.method_22940().method_23000());
        HudEffects.render(graphics);
        graphics.method_51452();
    }

    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void onGetFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        // The zoom advances on every FOV query, so its update rate follows how often this method
        // is called.
        zoomManager.update();

        double currentZoom = zoomManager.getCurrentZoom();

        // A zoom of 1 or less leaves the vanilla FOV untouched.
        if (currentZoom > 1.0) {
            double originalFov = cir.getReturnValue();
            // For example, 70° at 4× zoom becomes 17.5°.
            double modifiedFov = originalFov / currentZoom;
            cir.setReturnValue(modifiedFov);
        }
    }
}

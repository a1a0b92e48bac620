package com.normenia.cinematiczoom.mixin;

import com.normenia.cinematiczoom.logic.ZoomManager;

import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public class HandMixin {
    @Inject(method = "method_22976", at = @At("HEAD"), cancellable = true)
    private void onRenderHands(float partialTick, class_4587 poseStack, class_11659 bufferSource,
            class_746 localPlayer, int light, CallbackInfo ci) {
        // Cancelling at HEAD skips all hand rendering while the zoom key is held.
        if (ZoomManager.getInstance().isZoomKeyHeld()) {
            ci.cancel();
        }
    }
}

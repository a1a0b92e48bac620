/*
 * Stops the hands and held items from being drawn in first person while the zoom key is held, by
 * cancelling the renderer's hand-drawing method before it starts.
 */
package com.normenia.cinematiczoom.mixin;

import com.normenia.cinematiczoom.logic.ZoomManager;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public class HandMixin {
    /**
     * The parameters must match the target method's arguments, followed by the CallbackInfo, and
     * cancellable = true is what permits ci.cancel().
     */
    @Inject(method = "renderHandsWithItems", at = @At("HEAD"), cancellable = true)
    private void onRenderHands(float partialTick, PoseStack poseStack, SubmitNodeCollector bufferSource,
            LocalPlayer localPlayer, int light, CallbackInfo ci) {
        // Cancelling at HEAD skips all hand rendering while the zoom key is held.
        if (ZoomManager.getInstance().isZoomKeyHeld()) {
            // The key is checked on every call, so the hands return on the first frame after
            // release.
            ci.cancel();
        }
    }
}

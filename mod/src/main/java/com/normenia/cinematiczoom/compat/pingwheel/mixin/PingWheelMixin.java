/*
 * Cancels the ping overlay's draw at its head whenever PingWheelVisibility.shouldHide is true.
 * @Pseudo tolerates the target class being absent, and remap is off because the target is not a
 * Minecraft class. require = 1 makes a failed injection an error when the class is present.
 */
package com.normenia.cinematiczoom.compat.pingwheel.mixin;

import com.normenia.cinematiczoom.compat.pingwheel.PingWheelVisibility;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "nx.pingwheel.common.render.OverlayRenderer", remap = false)
public abstract class PingWheelMixin {
    @Inject(method = "draw", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void cinematiczoom$hidePingOverlay(CallbackInfo ci) {
        if (PingWheelVisibility.shouldHide()) {
            ci.cancel();
        }
    }
}

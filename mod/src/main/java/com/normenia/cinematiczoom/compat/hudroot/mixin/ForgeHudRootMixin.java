/*
 * Hooks the start of the game's Gui.extractRenderState; when zoom hiding applies, it draws the
 * mod's overlay through ClientEvents.onRenderGui and cancels the call, otherwise the regular HUD
 * runs unchanged.
 */
package com.normenia.cinematiczoom.compat.hudroot.mixin;

import com.normenia.cinematiczoom.ClientEvents;
import com.normenia.cinematiczoom.compat.hud.CinematicHudVisibility;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Gui.class, remap = false, priority = 1500)
public abstract class ForgeHudRootMixin {
    // While zooming with the HUD hidden, draw only the mod's own overlay and skip the regular HUD.
    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true, remap = false)
    private void cinematiczoom$hideRoot(GuiGraphicsExtractor graphics, DeltaTracker delta, CallbackInfo callback) {
        // Checked on each call, so ending the zoom brings the regular HUD back immediately.
        if (!CinematicHudVisibility.isZoomHudHidden()) return;
        ClientEvents.onRenderGui(graphics);
        // The overlay is drawn before cancelling because nothing else in this method runs
        // afterwards.
        callback.cancel();
    }
}

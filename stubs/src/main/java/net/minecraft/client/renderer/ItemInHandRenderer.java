// Stand-in for the game's hand renderer: notes that the hand was drawn this frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;

public class ItemInHandRenderer {
    public boolean drawn;

    public void renderHandsWithItems(float partialTick, PoseStack poseStack, SubmitNodeCollector collector, LocalPlayer player, int light) {
        drawn = true;
    }
}

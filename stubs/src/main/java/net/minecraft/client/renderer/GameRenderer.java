// Stand-in for the game renderer: computes the FOV (through the loader's hook), draws the hand in
// first person, then the GUI and any screen into the frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera camera = new Camera();
    public double lastFov;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(float partialTick, long nanoTime, boolean renderLevel) {
        if (renderLevel && minecraft.level != null) {
            lastFov = getFov(camera, partialTick, true);
            if (minecraft.options.getCameraType().isFirstPerson()) {
                minecraft.itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), minecraft.renderBuffers().bufferSource(), minecraft.player, 0xF000F0);
            }
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft, minecraft.renderBuffers().bufferSource());
        if (minecraft.getOverlay() == null && minecraft.level != null) {
            minecraft.gui.extractRenderState(graphics, new DeltaTracker(partialTick));
        }
        if (minecraft.screen != null) minecraft.screen.extractRenderState(graphics, 0, 0, partialTick);
        graphics.flush();
    }

    /**
     * The camera, partialTick and changingFov are ignored here, and only the option passes through
     * the hook, unlike the game, whose FOV also depends on the camera and the tick.
     */
    public double getFov(Camera camera, float partialTick, boolean changingFov) {
        return minecraft.hooks.computeFov(minecraft.options.fov);
    }
}

// Stand-in for the game's Gui: the loader's GUI events around the HUD, which F1 (hideGui) skips.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    public final Hud hud;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
    }

    public Screen screen() { return minecraft.screen; }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        if (minecraft.hooks.renderGuiPre(graphics)) {
            graphics.note("gui cancelled by the mod");
            return;
        }
        if (!minecraft.options.hideGui) hud.extractRenderState(graphics, delta);
        minecraft.hooks.renderGuiPost(graphics);
    }
}

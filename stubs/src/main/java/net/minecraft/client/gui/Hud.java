// Stand-in for the game's HUD: its vanilla layers (the crosshair among them), drawn unless hidden.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class Hud {
    public static final Identifier PRE_SLEEP = Identifier.withDefaultNamespace("pre_sleep");
    public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");

    private final Minecraft minecraft;
    private boolean hidden;
    public final LayeredDraw layers = new LayeredDraw();

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        layers.add(PRE_SLEEP, Identifier.withDefaultNamespace("hotbar"), (g, d) -> g.note("hotbar"));
        layers.add(PRE_SLEEP, CROSSHAIR, this::extractCrosshair);
        layers.add(PRE_SLEEP, Identifier.withDefaultNamespace("chat"), (g, d) -> g.note("chat"));
    }

    public boolean isHidden() { return hidden; }

    public void toggle() { hidden = !hidden; }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        if (hidden) {
            graphics.note("hud hidden");
            return;
        }
        for (LayeredDraw.Entry entry : layers.entries()) {
            if (!entry.visible()) {
                graphics.note("layer " + entry.id() + " hidden");
                continue;
            }
            graphics.note("layer " + entry.id());
            if (minecraft.hooks.renderLayerPre(entry.id(), graphics)) {
                graphics.note("layer " + entry.id() + " cancelled by the mod");
            } else {
                entry.layer().render(graphics, delta);
            }
        }
    }

    public void extractCrosshair(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Only the camera is checked here; the game's crosshair also hides for a spectator who is
        // not aiming at something usable.
        if (!minecraft.options.getCameraType().isFirstPerson()) return;
        graphics.note("vanilla crosshair");
    }
}

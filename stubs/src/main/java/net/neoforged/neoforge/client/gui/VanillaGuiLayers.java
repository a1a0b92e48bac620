// Stand-in for NeoForge's names of the vanilla HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Hud.CROSSHAIR;

    private VanillaGuiLayers() {
    }
}

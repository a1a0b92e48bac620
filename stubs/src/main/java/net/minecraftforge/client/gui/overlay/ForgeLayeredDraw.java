// Stand-in for Forge's layered HUD: the game's HUD layers, to which a mod adds conditions and layers.
package net.minecraftforge.client.gui.overlay;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.Identifier;

public class ForgeLayeredDraw {
    public static final Identifier PRE_SLEEP_STACK = Hud.PRE_SLEEP;
    public static final Identifier CROSSHAIR = Hud.CROSSHAIR;
    private static final Identifier ROOT = Identifier.fromNamespaceAndPath("forge", "root");

    private final LayeredDraw draw;

    public ForgeLayeredDraw(LayeredDraw draw) {
        this.draw = draw;
    }

    public ForgeLayeredDraw addConditionTo(Identifier stack, Identifier layer, BooleanSupplier condition) {
        draw.entries().stream()
                .filter(entry -> entry.stack().equals(stack) && entry.id().equals(layer))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no layer " + layer + " in " + stack))
                .conditions().add(condition);
        return this;
    }

    public ForgeLayeredDraw add(Identifier id, LayeredDraw.Layer layer) {
        draw.add(ROOT, id, layer);
        return this;
    }
}

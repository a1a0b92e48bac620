// Stand-in for the game's layered HUD drawing: named layers in stacks, each with conditions.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

public class LayeredDraw {
    protected final List<Entry> entries = new ArrayList<>();

    public interface Layer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker delta);
    }

    public record Entry(Identifier stack, Identifier id, Layer layer, List<BooleanSupplier> conditions) {
        public boolean visible() {
            return conditions.stream().allMatch(BooleanSupplier::getAsBoolean);
        }
    }

    public LayeredDraw add(Identifier stack, Identifier id, Layer layer) {
        entries.add(new Entry(stack, id, layer, new ArrayList<>()));
        return this;
    }

    public List<Entry> entries() { return entries; }
}

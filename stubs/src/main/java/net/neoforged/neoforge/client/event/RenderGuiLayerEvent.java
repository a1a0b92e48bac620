// Stand-in for NeoForge's per-layer GUI event; Pre is cancellable.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Lacks NeoForge's partial tick and the Post subclass fired after each layer.
 */
public abstract class RenderGuiLayerEvent extends Event {
    private final Identifier name;
    private final GuiGraphicsExtractor guiGraphics;

    protected RenderGuiLayerEvent(Identifier name, GuiGraphicsExtractor guiGraphics) {
        this.name = name;
        this.guiGraphics = guiGraphics;
    }

    public Identifier getName() { return name; }

    public GuiGraphicsExtractor getGuiGraphics() { return guiGraphics; }

    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        public Pre(Identifier name, GuiGraphicsExtractor guiGraphics) { super(name, guiGraphics); }
    }
}

// Stand-in for NeoForge's events around the whole GUI; Pre is cancellable.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiEvent extends Event {
    /**
     * NeoForge's event also carries the frame's partial tick; this holds only the graphics.
     */
    private final GuiGraphicsExtractor guiGraphics;

    protected RenderGuiEvent(GuiGraphicsExtractor guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphicsExtractor getGuiGraphics() { return guiGraphics; }

    public static class Pre extends RenderGuiEvent implements ICancellableEvent {
        public Pre(GuiGraphicsExtractor guiGraphics) { super(guiGraphics); }
    }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphicsExtractor guiGraphics) { super(guiGraphics); }
    }
}

// Stand-in for Ping Wheel's overlay renderer: notes in the frame that its overlay drew.
package nx.pingwheel.common.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class OverlayRenderer {
    private OverlayRenderer() {
    }

    public static void draw(GuiGraphicsExtractor graphics) {
        graphics.note("pingwheel overlay");
    }
}

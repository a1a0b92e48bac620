// Stand-in for the game's GUI graphics: records what is drawn (fills, sprites with position,
// scale and alpha, text) into the frame, applying the pose; the renderer is not rebuilt.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private final List<String> drawn;
    private final CountingStack pose = new CountingStack();

    public GuiGraphicsExtractor(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.drawn = minecraft.frameLog();
    }

    public int guiWidth() { return WIDTH; }

    public int guiHeight() { return HEIGHT; }

    public Matrix3x2fStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = pose.transformPosition(new Vector2f(x1, y1));
        Vector2f b = pose.transformPosition(new Vector2f(x2, y2));
        drawn.add(String.format(Locale.ROOT, "fill %.0f,%.0f to %.0f,%.0f color %08X", a.x, a.y, b.x, b.y, color));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, float alpha) {
        Vector2f centre = pose.transformPosition(new Vector2f(x + width / 2f, y + height / 2f));
        drawn.add(String.format(Locale.ROOT, "sprite %s %dx%d centre %.1f,%.1f scale %.2f alpha %.2f", sprite, width, height, centre.x, centre.y, pose.m00(), alpha));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" centred at " + x + "," + y);
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add("text \"" + text + "\" at " + x + "," + y);
    }

    /** Host: a line of its own in the frame, such as which layer drew. */
    public void note(String line) { drawn.add(line); }

    /** The game flushes batched drawing here; the stand-in checks that every push was popped. */
    public void flush() {
        if (pose.depth != 0) drawn.add("pose not restored: " + pose.depth + " push(es) without pop");
    }

    private static final class CountingStack extends Matrix3x2fStack {
        private int depth;

        CountingStack() { super(16); }

        @Override public Matrix3x2fStack pushMatrix() { depth++; return super.pushMatrix(); }

        @Override public Matrix3x2fStack popMatrix() { depth--; return super.popMatrix(); }
    }
}

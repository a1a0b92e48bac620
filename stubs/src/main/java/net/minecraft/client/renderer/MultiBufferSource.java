// Stand-in for the game's MultiBufferSource: only passed to the GUI graphics.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource, SubmitNodeCollector {
    }
}

// Stand-in for the game's SubmitNodeCollector: only passed along to the hand renderer.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}

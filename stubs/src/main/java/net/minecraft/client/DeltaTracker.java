// Stand-in for the game's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public record DeltaTracker(float partialTick) {
}

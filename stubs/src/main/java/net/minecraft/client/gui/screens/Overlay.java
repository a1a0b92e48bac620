// Stand-in for the game's loading overlay; none shows in the stand-in host.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}

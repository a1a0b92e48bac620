// Stand-in for the game's Camera: only passed to the FOV computation.
package net.minecraft.client;

public class Camera {
}

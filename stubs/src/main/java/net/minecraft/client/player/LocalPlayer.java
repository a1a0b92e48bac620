// Stand-in for the game's local player: present while the player is in a world.
package net.minecraft.client.player;

public class LocalPlayer {
}

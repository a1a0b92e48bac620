// Stand-in for the game's client level: present while the player is in a world.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}

// Stand-in for the game's integrated server: named by the example mixin only.
package net.minecraft.server;

public abstract class MinecraftServer {
}

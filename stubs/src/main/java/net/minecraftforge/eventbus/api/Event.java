// Stand-in for Forge's Event: carried by the served NeoForge bus library underneath.
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}

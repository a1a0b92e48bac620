// Stand-in for Forge's tick events.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class TickEvent extends Event {
    public abstract static class ClientTickEvent extends TickEvent {
        public static class Pre extends ClientTickEvent {
        }

        public static class Post extends ClientTickEvent {
        }
    }
}

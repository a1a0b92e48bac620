// Stand-in for Forge's input events: the wheel turn, cancellable.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double deltaX;
        private final double deltaY;

        public MouseScrollingEvent(double deltaX, double deltaY) {
            this.deltaX = deltaX;
            this.deltaY = deltaY;
        }

        public double getDeltaX() { return deltaX; }

        public double getDeltaY() { return deltaY; }
    }
}

// Stand-in for Forge's viewport events: the FOV, which listeners may change.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    public static class ComputeFov extends ViewportEvent {
        private float fov;

        public ComputeFov(float fov) { this.fov = fov; }

        public float getFOV() { return fov; }

        public void setFOV(float fov) { this.fov = fov; }
    }
}

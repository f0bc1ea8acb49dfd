// Stand-in for Forge 47 ViewportEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Holds only the partial tick; Forge's event also gives the game renderer and camera.
 */
public class ViewportEvent extends Event {
    private final double partialTick;

    protected ViewportEvent(double partialTick) {
        this.partialTick = partialTick;
    }

    public double getPartialTick() {
        return partialTick;
    }

    /** Listeners may change the field of view for this frame; the host reads it back. */
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov, double partialTick) {
            super(partialTick);
            this.fov = fov;
        }

        public double getFOV() {
            return fov;
        }

        public void setFOV(double fov) {
            this.fov = fov;
        }
    }

    /** Listeners may change the camera angles (degrees) for this frame; the host reads them back. */
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll, double partialTick) {
            super(partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        /**
         * There is no setYaw here, unlike Forge, so listeners can change only pitch and roll.
         */
        public float getYaw() {
            return yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }
    }
}

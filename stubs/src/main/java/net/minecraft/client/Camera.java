// Stand-in for Minecraft 1.20.1's Camera: plain, records what it is asked; a position and the axes of a yaw and pitch.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float yRot;
    private float xRot;
    private final Vector3f forwards = new Vector3f(0f, 0f, 1f);
    private final Vector3f left = new Vector3f(1f, 0f, 0f);
    private final Vector3f up = new Vector3f(0f, 1f, 0f);

    public Camera() {}

    /** yRot 0 looks along +Z, 90 along -X; xRot positive looks down (degrees). */
    public void set(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        forwards.set((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
        left.set((float) Math.cos(yaw), 0f, (float) Math.sin(yaw));
        forwards.cross(left, up);
    }

    public Vec3 m_90583_() { return position; }

    /**
     * This returns a copy, where the real getters hand out the camera's own vectors.
     */
    public Vector3f m_252775_() { return new Vector3f(left); }

    public Vector3f m_253028_() { return new Vector3f(up); }

}

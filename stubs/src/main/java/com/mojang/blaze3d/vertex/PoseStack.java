// Stand-in for Minecraft 1.20.1's PoseStack: plain, records what it is asked; a stack of joml pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        // Popping the last pose throws here, while the real popPose has no such check.
        if (stack.size() == 1) throw new IllegalStateException("pop without a matching push");
        stack.pop();
    }

    public void m_85841_(float x, float y, float z) {
        Pose top = stack.peek();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0f) top.normal.scale(-1f);
        } else {
            // The real scale also multiplies the normal by the inverse cube root of 1/x·1/y·1/z,
            // which is left out here.
            top.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    public Pose m_85850_() { return stack.peek(); }

    public void m_166856_() {
        Pose top = stack.peek();
        top.pose.identity();
        top.normal.identity();
    }

    /** Number of poses on the stack (1 when balanced). */
    public int depth() { return stack.size(); }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }

        public Matrix3f m_252943_() { return normal; }
    }
}

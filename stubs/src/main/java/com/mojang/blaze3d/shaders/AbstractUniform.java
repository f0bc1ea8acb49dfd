// Stand-in for Minecraft 1.20.1's AbstractUniform: plain, records what it is asked; keeps the last values set.
package com.mojang.blaze3d.shaders;

import org.joml.Vector3f;

public class AbstractUniform {
    private final String name;
    private float[] lastSet;
    private int sets;

    public AbstractUniform(String name) {
        this.name = name;
    }

    public void m_5985_(float x) { record(new float[] {x}); }

    public void m_5889_(float x, float y, float z) { record(new float[] {x, y, z}); }

    public void m_142276_(Vector3f v) { m_5889_(v.x(), v.y(), v.z()); }

    protected void record(float[] values) {
        lastSet = values.clone();
        sets++;
    }

    public String getName() { return name; }

    /** The arguments of the last set call, or null before any. */
    public float[] lastSet() { return lastSet == null ? null : lastSet.clone(); }

}

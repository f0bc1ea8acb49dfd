// Stand-in for Minecraft 1.20.1's AbstractUniform: plain; a uniform the program lacks, whose sets go nowhere.
package com.mojang.blaze3d.shaders;

import org.joml.Vector3f;

public class AbstractUniform {
    private final String name;

    public AbstractUniform(String name) {
        this.name = name;
    }

    public void m_5985_(float x) { record(new float[] {x}); }

    public void m_5889_(float x, float y, float z) { record(new float[] {x, y, z}); }

    public void m_142276_(Vector3f v) { m_5889_(v.x(), v.y(), v.z()); }

    protected void record(float[] values) {}

    public String getName() { return name; }
}

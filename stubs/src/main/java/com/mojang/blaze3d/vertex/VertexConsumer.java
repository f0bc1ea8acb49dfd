// Stand-in for Minecraft 1.20.1's VertexConsumer: plain, records what it is asked; vertices are built element by element.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /**
     * This is abstract here, where the real interface transforms the point in a default body.
     */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_85950_(float r, float g, float b, float a);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_86008_(int overlay);

    VertexConsumer m_85969_(int packedLight);

    VertexConsumer m_252939_(Matrix3f normalMatrix, float nx, float ny, float nz);

    void m_5752_();
}

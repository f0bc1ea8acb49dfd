// Stand-in for Minecraft 1.20.1's BufferBuilder: plain, records what it is asked; keeps every vertex it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class BufferBuilder implements VertexConsumer {
    /** One finished vertex: position (after the matrix, where one was given), uv, colour, overlay, light, normal. */
    public record Vertex(float x, float y, float z, float u, float v, float r, float g, float b, float a,
                         int overlay, int light, float nx, float ny, float nz) {}

    /** A finished batch, handed to BufferUploader. */
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private float x, y, z, u, v, r, g, b, a, nx, ny, nz;
    private int overlay, light;

    public BufferBuilder() {
        clearVertex();
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        this.format = format;
        vertices.clear();
        clearVertex();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f p = matrix.transform(new Vector4f(x, y, z, 1f));
        return position(p.x, p.y, p.z);
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return position((float) x, (float) y, (float) z);
    }

    private VertexConsumer position(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /**
     * Colour is kept as floats; the game packs each channel into a byte.
     */
    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        this.light = packedLight;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f normalMatrix, float nx, float ny, float nz) {
        Vector3f n = normalMatrix.transform(new Vector3f(nx, ny, nz));
        this.nx = n.x;
        this.ny = n.y;
        this.nz = n.z;
        return this;
    }

    /**
     * Attributes never set since the last vertex stay at zero, or white for colour, whatever the
     * format; the game's BufferBuilder writes only the format's elements and throws "Not filled
     * all elements of the vertex" when some are missing.
     */
    @Override
    public void m_5752_() {
        if (!building) throw new IllegalStateException("Not building!");
        vertices.add(new Vertex(x, y, z, u, v, r, g, b, a, overlay, light, nx, ny, nz));
        clearVertex();
    }

    private void clearVertex() {
        x = y = z = u = v = nx = ny = nz = 0f;
        r = g = b = a = 1f;
        overlay = light = 0;
    }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, List.copyOf(vertices));
    }

    public RenderedBuffer m_231168_() {
        RenderedBuffer built = m_231175_();
        return built.vertices().isEmpty() ? null : built;
    }

    public VertexFormat.Mode mode() { return mode; }

    public VertexFormat format() { return format; }

    /** The vertices ended since begin. */
    public List<Vertex> vertices() { return Collections.unmodifiableList(vertices); }
}

// Stand-in for Minecraft 1.20.1's BufferUploader: plain, records what it is asked; each draw is logged, and drawn through GL when the shader is a real program.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class BufferUploader {
    /** One draw: the shader's name (null if none), the batch, the textures, uniform values and GL state at the time. */
    public record Draw(String shader, VertexFormat.Mode mode, VertexFormat format, List<BufferBuilder.Vertex> vertices,
                       Map<Integer, Object> textures, Map<String, float[]> uniforms,
                       boolean blend, GlStateManager.SourceFactor blendSrc, GlStateManager.DestFactor blendDst,
                       boolean depthTest, boolean depthMask, boolean cull, Matrix4f modelView, Matrix4f projection,
                       int framebuffer, boolean drawn, int glError) {
        public int vertexCount() { return vertices.size(); }
    }

    private static final List<Draw> DRAWS = new ArrayList<>();

    private BufferUploader() {}

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        ShaderInstance shader = RenderSystem.getShader();
        Matrix4f modelView = RenderSystem.getModelViewMatrix();
        Matrix4f projection = RenderSystem.getProjectionMatrix();
        Map<String, float[]> uniforms = new LinkedHashMap<>();
        if (shader != null) {
            Uniform mv = shader.getUniform("ModelViewMat");
            if (mv != null) mv.set(modelView);
            Uniform proj = shader.getUniform("ProjMat");
            if (proj != null) proj.set(projection);
            shader.uniforms().forEach((name, u) -> uniforms.put(name, u.values()));
        }
        boolean gl = RenderSystem.glReady();
        int framebuffer = gl ? GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING) : -1;
        boolean drawn = false;
        int error = 0;
        // The real method uploads and draws every batch that has vertices. Here a batch reaches GL
        // only when GL is ready and the shader has a program. Every other call is only recorded,
        // with drawn false and error 0.
        if (gl && shader != null && shader.getProgramId() > 0 && !buffer.vertices().isEmpty()) {
            GL11.glGetError();
            draw(shader, buffer);
            error = GL11.glGetError();
            drawn = true;
        }
        // Each call is appended to a static list that only reset empties, which the real class
        // does not keep.
        DRAWS.add(new Draw(shader == null ? null : shader.getName(), buffer.mode(), buffer.format(), buffer.vertices(),
                RenderSystem.shaderTextures(), Collections.unmodifiableMap(uniforms),
                RenderSystem.isBlendEnabled(), RenderSystem.getBlendSrc(), RenderSystem.getBlendDst(),
                RenderSystem.isDepthTestEnabled(), RenderSystem.isDepthMaskEnabled(), RenderSystem.isCullEnabled(),
                modelView, projection, framebuffer, drawn, error));
    }

    public static List<Draw> draws() { return Collections.unmodifiableList(new ArrayList<>(DRAWS)); }

    public static void reset() { DRAWS.clear(); }

    private static void draw(ShaderInstance shader, BufferBuilder.RenderedBuffer buffer) {
        toggle(GL11.GL_BLEND, RenderSystem.isBlendEnabled());
        GL11.glBlendFunc(RenderSystem.getBlendSrc().value, RenderSystem.getBlendDst().value);
        toggle(GL11.GL_DEPTH_TEST, RenderSystem.isDepthTestEnabled());
        GL11.glDepthMask(RenderSystem.isDepthMaskEnabled());
        toggle(GL11.GL_CULL_FACE, RenderSystem.isCullEnabled());
        RenderSystem.shaderTextures().forEach((unit, texture) -> {
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId(texture));
        });
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        shader.apply();

        List<BufferBuilder.Vertex> triangles = new ArrayList<>();
        List<BufferBuilder.Vertex> in = buffer.vertices();
        // Each quad is expanded into two triangles of its own vertices, where the real class draws
        // quads through a shared index buffer. A trailing group of fewer than four vertices is
        // dropped, so 6 vertices draw as 6 triangle corners from the first quad only.
        for (int q = 0; q + 3 < in.size(); q += 4) {
            for (int i : new int[] {0, 1, 2, 2, 3, 0}) triangles.add(in.get(q + i));
        }
        int vao = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(vao);
        List<Integer> vbos = new ArrayList<>();
        for (VertexFormat.Element element : buffer.format().elements()) {
            int location = GL20.glGetAttribLocation(shader.getProgramId(), element.name());
            if (location < 0) continue;
            int vbo = GL15.glGenBuffers();
            vbos.add(vbo);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
            int n = element.components();
            if (element.integer()) {
                int[] data = new int[triangles.size() * n];
                for (int i = 0; i < triangles.size(); i++) {
                    BufferBuilder.Vertex v = triangles.get(i);
                    int packed = element.name().equals("UV1") ? v.overlay() : v.light();
                    data[i * n] = packed & 0xFFFF;
                    data[i * n + 1] = packed >>> 16;
                }
                GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data, GL15.GL_STREAM_DRAW);
                GL30.glVertexAttribIPointer(location, n, GL11.GL_INT, 0, 0L);
            } else {
                float[] data = new float[triangles.size() * n];
                for (int i = 0; i < triangles.size(); i++) {
                    System.arraycopy(components(element.name(), triangles.get(i)), 0, data, i * n, n);
                }
                GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data, GL15.GL_STREAM_DRAW);
                GL20.glVertexAttribPointer(location, n, GL11.GL_FLOAT, false, 0, 0L);
            }
            GL20.glEnableVertexAttribArray(location);
        }
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, triangles.size());
        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        vbos.forEach(GL15::glDeleteBuffers);
        GL30.glDeleteVertexArrays(vao);
        GL20.glUseProgram(0);
    }

    private static float[] components(String element, BufferBuilder.Vertex v) {
        return switch (element) {
            case "Position" -> new float[] {v.x(), v.y(), v.z()};
            case "Color" -> new float[] {v.r(), v.g(), v.b(), v.a()};
            case "UV0" -> new float[] {v.u(), v.v()};
            case "Normal" -> new float[] {v.nx(), v.ny(), v.nz()};
            default -> throw new IllegalArgumentException("unknown element " + element);
        };
    }

    private static int textureId(Object texture) {
        if (texture instanceof Integer id) return id;
        Minecraft minecraft = texture instanceof ResourceLocation ? Minecraft.m_91087_() : null;
        AbstractTexture found = minecraft == null ? null : minecraft.m_91097_().m_174786_((ResourceLocation) texture, null);
        return found == null ? 0 : found.m_117963_();
    }

    private static void toggle(int capability, boolean on) {
        if (on) GL11.glEnable(capability);
        else GL11.glDisable(capability);
    }
}

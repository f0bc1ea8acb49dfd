// Stand-in for Minecraft 1.20.1's RenderSystem: plain, records what it is asked; keeps the render state it is given.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderCall;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL;

public final class RenderSystem {
    private static final ConcurrentLinkedQueue<RenderCall> QUEUE = new ConcurrentLinkedQueue<>();
    private static final Map<Integer, Object> TEXTURES = new TreeMap<>();
    private static boolean blend;
    private static GlStateManager.SourceFactor blendSrc;
    private static GlStateManager.DestFactor blendDst;
    private static boolean depthTest;
    private static boolean depthMask;
    private static boolean cull;
    private static ShaderInstance shader;
    private static PoseStack modelViewStack;
    private static Matrix4f modelViewMatrix;
    private static Matrix4f projection;
    private static VertexSorting sorting;
    private static Matrix4f savedProjection;
    private static VertexSorting savedSorting;

    static { reset(); }

    private RenderSystem() {}

    /** Back to the state a fresh game starts with; the queue is emptied. */
    public static void reset() {
        QUEUE.clear();
        TEXTURES.clear();
        blend = false;
        defaultBlendFunc();
        depthTest = false;
        depthMask = true;
        cull = true;
        shader = null;
        modelViewStack = new PoseStack();
        modelViewMatrix = new Matrix4f();
        projection = new Matrix4f();
        sorting = VertexSorting.DISTANCE_TO_ORIGIN;
        savedProjection = new Matrix4f();
        savedSorting = sorting;
    }

    /**
     * Blend, depth and cull setters here only store a flag that the getters below report; the
     * game's RenderSystem asserts it is on the render thread and sends each change to GL through
     * GlStateManager.
     */
    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendSrc = src;
        blendDst = dst;
    }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static void depthMask(boolean write) { depthMask = write; }

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    /**
     * Both overloads only record the unit's texture for shaderTextures(); nothing is bound here,
     * while the game binds the texture for that unit.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) { TEXTURES.put(unit, texture); }

    public static void setShaderTexture(int unit, int glTextureId) { TEXTURES.put(unit, glTextureId); }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static PoseStack getModelViewStack() { return modelViewStack; }

    public static void applyModelViewMatrix() {
        modelViewMatrix = new Matrix4f(modelViewStack.m_85850_().m_252922_());
    }

    public static void backupProjectionMatrix() {
        savedProjection = new Matrix4f(projection);
        savedSorting = sorting;
    }

    public static void restoreProjectionMatrix() {
        projection = new Matrix4f(savedProjection);
        sorting = savedSorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting vertexSorting) {
        projection = new Matrix4f(matrix);
        sorting = vertexSorting;
    }

    public static void recordRenderCall(RenderCall call) { QUEUE.add(call); }

    /** Runs every queued call, in order, including calls queued while replaying. */
    public static void replayQueue() {
        RenderCall call;
        while ((call = QUEUE.poll()) != null) call.execute();
    }

    /** True when this thread has a current GL context (a Window was made on it). */
    public static boolean glReady() {
        try {
            GL.getCapabilities();
            return true;
        } catch (IllegalStateException none) {
            return false;
        }
    }

    public static boolean isBlendEnabled() { return blend; }

    public static GlStateManager.SourceFactor getBlendSrc() { return blendSrc; }

    public static GlStateManager.DestFactor getBlendDst() { return blendDst; }

    public static boolean isDepthTestEnabled() { return depthTest; }

    public static boolean isDepthMaskEnabled() { return depthMask; }

    public static boolean isCullEnabled() { return cull; }

    public static Map<Integer, Object> shaderTextures() { return Collections.unmodifiableMap(new TreeMap<>(TEXTURES)); }

    public static ShaderInstance getShader() { return shader; }

    /**
     * Returns a copy, so changes to it are lost; the game hands back the live matrix field itself,
     * and so does getProjectionMatrix.
     */
    public static Matrix4f getModelViewMatrix() { return new Matrix4f(modelViewMatrix); }

    public static Matrix4f getProjectionMatrix() { return new Matrix4f(projection); }

}

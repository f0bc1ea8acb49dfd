// Stand-in for Minecraft 1.20.1's GuiGraphics: plain, records what it is asked; logs blits, strings and flushes.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    /** A blit with every argument, the colour then set, the blend state and pose, and how many flushes came before. */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                       int uWidth, int vHeight, int textureWidth, int textureHeight, float[] color,
                       boolean blend, GlStateManager.SourceFactor blendSrc, GlStateManager.DestFactor blendDst,
                       boolean depthTest, Matrix4f pose, int flushesBefore) {}

    /** A drawn string with its arguments and the pose's translation and scale at the time. */
    public record Text(Component component, String text, int x, int y, int argb, boolean shadow,
                       Vector3f translation, Vector3f scale, int flushesBefore) {}

    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private float[] color = {1f, 1f, 1f, 1f};
    private final List<Blit> blits = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private int flushes;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public PoseStack m_280168_() { return pose; }

    public int m_280182_() { return guiWidth; }

    public int m_280206_() { return guiHeight; }

    /**
     * This only counts, where the real flush draws the pending batches.
     */
    public void m_280262_() { flushes++; }

    /**
     * The colour is stored for later blits, and RenderSystem's shader colour is never set, unlike
     * the real method.
     */
    public void m_280246_(float r, float g, float b, float a) {
        color = new float[] {r, g, b, a};
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight,
                color.clone(), RenderSystem.isBlendEnabled(), RenderSystem.getBlendSrc(), RenderSystem.getBlendDst(),
                RenderSystem.isDepthTestEnabled(), new Matrix4f(pose.m_85850_().m_252922_()), flushes));
    }

    /** Returns the x just past the text. */
    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        Matrix4f m = pose.m_85850_().m_252922_();
        String string = text.getString();
        texts.add(new Text(text, string, x, y, argb, shadow, m.getTranslation(new Vector3f()), m.getScale(new Vector3f()), flushes));
        return x + font.m_92895_(string);
    }

    public List<Blit> blits() { return Collections.unmodifiableList(blits); }

    public List<Text> strings() { return Collections.unmodifiableList(texts); }

    public int flushes() { return flushes; }

    public float[] color() { return color.clone(); }
}

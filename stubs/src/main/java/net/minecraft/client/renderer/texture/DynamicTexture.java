// Stand-in for Minecraft 1.20.1's DynamicTexture: plain, records what it is asked; uploads its NativeImage to GL and counts uploads.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.server.packs.resources.ResourceManager;
import org.lwjgl.opengl.GL11;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    private int uploads;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        m_117985_();
    }

    public NativeImage m_117991_() { return pixels; }

    public void m_117985_() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, m_117963_());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
        // ABGR ints in native (little-endian) order are R, G, B, A bytes.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, pixels.m_84982_(), pixels.m_85084_(), 0,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels.pixels());
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        // Counts every upload, the constructor's included, so a new texture reports 1.
        uploads++;
    }

    /** The pixels live in memory; there is nothing to load from resources. */
    @Override
    public void m_6704_(ResourceManager resources) {}

    public int uploads() { return uploads; }
}

// Stand-in for Minecraft 1.20.1's AbstractTexture: plain, records what it is asked; owns a lazily made GL texture id.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import net.minecraft.server.packs.resources.ResourceManager;
import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture {
    protected int id = -1;

    public AbstractTexture() {}

    public int m_117963_() {
        if (id == -1) id = GL11.glGenTextures();
        return id;
    }

    public abstract void m_6704_(ResourceManager resources) throws IOException;

    public void m_117964_() {
        if (id != -1) {
            GL11.glDeleteTextures(id);
            id = -1;
        }
    }
}

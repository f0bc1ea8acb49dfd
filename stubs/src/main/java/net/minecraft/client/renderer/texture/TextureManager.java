// Stand-in for Minecraft 1.20.1's TextureManager: plain, records what it is asked; a map of textures by name.
package net.minecraft.client.renderer.texture;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new LinkedHashMap<>();

    public TextureManager() {}

    /** Registers under the name; a different texture registered there before is released. */
    public void m_118495_(ResourceLocation name, AbstractTexture texture) {
        // Stores without calling the texture's m_6704_, which Minecraft's register calls first.
        AbstractTexture previous = textures.put(name, texture);
        if (previous != null && previous != texture) previous.m_117964_();
    }

    public AbstractTexture m_174786_(ResourceLocation name, AbstractTexture fallback) {
        AbstractTexture found = textures.get(name);
        return found != null ? found : fallback;
    }

    public Map<ResourceLocation, AbstractTexture> registered() { return Collections.unmodifiableMap(textures); }
}

// Stand-in for Minecraft 1.20.1's TextureAtlas: plain, records what it is asked; the particle atlas's name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlas {
    private TextureAtlas() {}

    public static final ResourceLocation f_118260_ = new ResourceLocation("minecraft", "textures/atlas/particles.png");
}

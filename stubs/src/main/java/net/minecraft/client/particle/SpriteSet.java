// Stand-in for Minecraft 1.20.1's SpriteSet: the frames of a particle, from its particle json.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

/**
 * Frames are names here, where Minecraft's SpriteSet gives sprites.
 */
public interface SpriteSet {
    /** The frame for this point of a particle's life. */
    ResourceLocation get(int age, int lifetime);
}

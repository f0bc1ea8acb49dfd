// Stand-in for Minecraft 1.20.1's ParticleTypes: the one vanilla particle the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    /** PORTAL. */
    public static final SimpleParticleType f_123789_ = new SimpleParticleType(false);

    static {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("portal"), f_123789_);
    }

    private ParticleTypes() {}
}

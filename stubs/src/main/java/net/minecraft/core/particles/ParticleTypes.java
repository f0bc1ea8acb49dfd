// Stand-in for Minecraft 1.20.1's ParticleTypes: the one vanilla particle the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** PORTAL. */
    public static final SimpleParticleType f_123789_ = new SimpleParticleType(false);

    private ParticleTypes() {}
}

package com.nortalio.gargantua.content.portal.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;

import org.jetbrains.annotations.Nullable;

/**
 * Spawns client particles tinted with a packed RGB colour.
 */
final class Tinting {

    private Tinting() {
    }

    /**
     * Spawns a particle and tints it from a packed colour; {@code null} if none was made.
     */
    @Nullable
    static Particle spawn(ParticleOptions type, int colour, double x, double y, double z,
            double dx, double dy, double dz) {
        Particle particle = Minecraft.m_91087_().f_91061_
                .m_107370_(type, x, y, z, dx, dy, dz);
        // Creation can yield no particle, in which case null is passed back untouched.
        if (particle != null) {
            particle.m_107253_(red(colour), green(colour), blue(colour));
        }
        return particle;
    }

    /** Packed-colour channels as the 0-1 floats a particle tint takes. */
    static float red(int colour) {
        // E.g. 0xFF8000 gives red 1.0, green about 0.502 and blue 0.
        return (colour >> 16 & 0xFF) / 255.0f;
    }

    static float green(int colour) {
        return (colour >> 8 & 0xFF) / 255.0f;
    }

    static float blue(int colour) {
        return (colour & 0xFF) / 255.0f;
    }
}

package com.nortalio.gargantua.content.portal.client;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

/**
 * The gateway's particles, routed through here so they can be left out while the void veil draws
 * the gateways.
 */
public final class GatewayParticles {

    private GatewayParticles() {
    }

    /**
     * Adds the particle as {@code Level.addParticle} would, unless the veil draws gateways.
     */
    public static void shed(Level level, ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz) {
        // While the veil draws gateways, the particle is dropped entirely, so callers need no
        // check of their own.
        if (!VoidVeil.drawsGateways()) {
            level.m_7106_(particle, x, y, z, dx, dy, dz);
        }
    }
}

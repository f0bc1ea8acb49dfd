/*
 * Replaces the particle-adding call inside EndGatewayBlock's m_214162_, so every particle that
 * method would add goes to GatewayParticles.shed with the same level, particle options, position
 * and velocity, and shed decides what happens to it.
 */
package com.nortalio.gargantua.mixin;

import com.nortalio.gargantua.content.portal.client.GatewayParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hands the particles of the end gateway block's client display tick to GatewayParticles, which
 * leaves them out while the void veil draws the gateways. The names are SRG already, so nothing is
 * remapped.
 */
@Mixin(targets = "net.minecraft.world.level.block.EndGatewayBlock", remap = false)
public abstract class EndGatewayBlockMixin {

    @Redirect(method = "m_214162_", remap = false, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;m_7106_(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"))
    private void gargantua$shed(Level level, ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz) {
        GatewayParticles.shed(level, particle, x, y, z, dx, dy, dz);
    }
}

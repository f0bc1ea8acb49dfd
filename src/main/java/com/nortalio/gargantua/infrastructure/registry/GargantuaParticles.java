/*
 * Registers the mod's particle types through a deferred register under the mod id; each entry's
 * supplier runs only when that register is processed, after which the registry objects resolve.
 */
package com.nortalio.gargantua.infrastructure.registry;

import com.nortalio.gargantua.GargantuaMod;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GargantuaParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, GargantuaMod.MOD_ID);

    /**
     * Only this type passes false to the override-limiter flag; spark and flash pass true and
     * ignore the client's particle limit.
     */
    public static final RegistryObject<SimpleParticleType> VOID_MOTE =
            PARTICLES.register("void_mote", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> VOID_SPARK =
            PARTICLES.register("void_spark", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> VOID_FLASH =
            PARTICLES.register("void_flash", () -> new SimpleParticleType(true));

    private GargantuaParticles() {}
}

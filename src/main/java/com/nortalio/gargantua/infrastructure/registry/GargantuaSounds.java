/*
 * Registers the mod's sound events through a deferred register under the mod id, building every
 * constant with the shared helper.
 */
package com.nortalio.gargantua.infrastructure.registry;

import com.nortalio.gargantua.GargantuaMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events.
 */
public final class GargantuaSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, GargantuaMod.MOD_ID);

    public static final RegistryObject<SoundEvent> OMEN = register("omen");
    public static final RegistryObject<SoundEvent> EYE_SEATED = register("eye_seated");
    public static final RegistryObject<SoundEvent> COLLAPSE = register("collapse");
    public static final RegistryObject<SoundEvent> HUM = register("hum");

    private GargantuaSounds() {}

    /**
     * Uses one name for both the registry entry and the event's mod-namespaced id so they cannot
     * drift apart; the supplier runs only when the register is processed.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(GargantuaMod.id(name)));
    }
}

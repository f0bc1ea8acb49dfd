// Stand-in for Minecraft 1.20.1's SimpleSoundInstance: a sound with a volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch, boolean ui) implements SoundInstance {
    /** A sound heard the same wherever the player stands. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, volume, pitch, true);
    }

    @Override public ResourceLocation getLocation() { return sound.getLocation(); }
}

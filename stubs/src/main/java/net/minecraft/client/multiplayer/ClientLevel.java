// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of a dimension's store.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldStore;

public class ClientLevel extends Level {
    private final ClientChunkCache chunks = new ClientChunkCache(this);
    private final List<Sound> localSounds = new ArrayList<>();

    public ClientLevel(WorldStore store, RandomSource random) { super(store, random); }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        // The sound is only recorded, with no entity. The delay flag is ignored and nothing
        // reaches the sound manager, unlike the real method.
        localSounds.add(new Sound(null, x, y, z, sound, source, volume, pitch));
    }

    /** Sounds played for this client only. */
    public List<Sound> localSounds() { return localSounds; }

    /** Recorded, then made through the particle engine as the game does. */
    @Override public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(options, x, y, z, dx, dy, dz);
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
    }

    @Override protected List<? extends Entity> anchors() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ == this && mc.f_91074_ != null ? List.of(mc.f_91074_) : List.of();
    }

    @Override public ClientChunkCache m_7726_() { return chunks; }
}

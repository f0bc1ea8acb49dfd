// Stand-in for Minecraft 1.20.1's ParticleEngine: providers by type, sprite sets from particle
// json files, and the live particles it ticks and draws.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, Sprites> sprites = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** The frames listed by a particle json, picked by the share of life that has passed. */
    private static final class Sprites implements SpriteSet {
        private final List<ResourceLocation> frames = new ArrayList<>();

        @Override public ResourceLocation get(int age, int lifetime) {
            if (frames.isEmpty()) return null;
            // The real set picks age·(size−1)/lifetime. With 4 frames and lifetime 20, age 19
            // gives 19·4/21 = 3 here but 19·3/20 = 2 there.
            return frames.get(Math.min(frames.size() - 1, age * frames.size() / Math.max(1, lifetime + 1)));
        }
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Sprites set = new Sprites();
        sprites.put(type, set);
        providers.put(type, registration.create(set));
    }

    /** Reads assets/<ns>/particles/<name>.json for every type with a sprite set. */
    public void reload(ResourceManager assets) throws IOException {
        for (Map.Entry<ParticleType<?>, Sprites> entry : sprites.entrySet()) {
            ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(entry.getKey());
            Resource file = assets.m_213713_(new ResourceLocation(id.getNamespace(), "particles/" + id.m_135815_() + ".json"))
                    .orElseThrow(() -> new IOException("missing particle json for " + id));
            entry.getValue().frames.clear();
            try (Reader reader = file.m_215508_()) {
                for (JsonElement frame : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    entry.getValue().frames.add(new ResourceLocation(frame.getAsString()));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Minecraft mc = Minecraft.m_91087_();
        if (provider == null || mc.f_91073_ == null) return null;
        Particle particle = provider.m_6966_(options, mc.f_91073_, x, y, z, dx, dy, dz);
        // The particle is live at once, where the real engine queues it for its next tick and caps
        // each render type's count.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) particle.m_5989_();
        particles.removeIf(p -> !p.isAlive());
    }

    /** Draws the particles grouped by render type, each group between its begin and end. */
    public void render(float partialTick) {
        Map<ParticleRenderType, List<Particle>> groups = new LinkedHashMap<>();
        // Groups follow first-seen order, while the real engine walks a fixed list of render types
        // and skips types not on it.
        for (Particle particle : particles) groups.computeIfAbsent(particle.m_7556_(), t -> new ArrayList<>()).add(particle);
        Tesselator tesselator = Tesselator.m_85913_();
        for (Map.Entry<ParticleRenderType, List<Particle>> group : groups.entrySet()) {
            BufferBuilder buffer = tesselator.m_85915_();
            group.getKey().m_6505_(buffer, Minecraft.m_91087_().m_91097_());
            for (Particle particle : group.getValue()) particle.render(buffer, partialTick);
            group.getKey().m_6294_(tesselator);
        }
    }

    public List<Particle> particles() { return particles; }

    public void clear() { particles.clear(); }
}

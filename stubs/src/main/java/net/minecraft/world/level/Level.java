// Stand-in for Minecraft 1.20.1's Level: blocks, block entities and entities of one dimension,
// over a WorldStore shared by the server and client levels of that dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private static final ResourceLocation DIMENSION = new ResourceLocation("dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, new ResourceLocation("overworld"));
    /** THE_END. */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.create(DIMENSION, new ResourceLocation("the_end"));
    /** Chunks within this many of an anchor (a player) are loaded. */
    public static final int VIEW = 8;

    public final RandomSource f_46441_;
    protected final WorldStore store;

    public WorldStore store() { return store; }
    private final List<Sound> sounds = new ArrayList<>();
    private final List<ParticleCall> particles = new ArrayList<>();

    /** A sound played in this level. */
    public record Sound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** A particle added (count 1) or sent (any count) in this level. */
    public record ParticleCall(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    protected Level(WorldStore store, RandomSource random) {
        this.store = store;
        this.f_46441_ = random;
    }

    public ResourceKey<Level> m_46472_() { return store.dimension; }

    public BlockState m_8055_(BlockPos pos) { return store.get(pos); }

    /**
     * Takes no update flags and notifies no neighbours or clients, unlike Minecraft's setBlock,
     * which takes flags.
     */
    public void setBlock(BlockPos pos, BlockState state) { store.set(this, pos, state); }

    public BlockEntity m_7702_(BlockPos pos) { return store.blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> blockEntities() { return store.blockEntities; }

    public boolean m_46749_(BlockPos pos) { return isChunkLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** Loaded while an anchor stands within VIEW chunks. */
    public boolean isChunkLoaded(int cx, int cz) {
        for (Entity anchor : anchors()) {
            BlockPos at = anchor.m_20183_();
            // Loaded only within VIEW chunks of an anchor, unlike Minecraft, where the level's
            // chunk source decides.
            if (Math.abs((at.m_123341_() >> 4) - cx) <= VIEW && Math.abs((at.m_123343_() >> 4) - cz) <= VIEW) return true;
        }
        return false;
    }

    /** The entities that keep chunks loaded around them. */
    protected abstract List<? extends Entity> anchors();

    public long m_46467_() { return store.gameTime; }

    public int m_151558_() { return store.minY + store.height; }

    public int minY() { return store.minY; }

    public int sectionCount() { return store.height >> 4; }

    public net.minecraft.world.level.block.state.BlockState[] sectionStates(int cx, int sy, int cz) { return store.section(cx, sy, cz); }

    public abstract Object m_7726_();

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Only records the call in particles(); Minecraft's base level ignores it and its client
        // level shows the particle.
        particles.add(new ParticleCall(options, x, y, z, 1, dx, dy, dz, 0));
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the call in sounds() rather than playing the sound, as Minecraft does.
        sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<Entity> test) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : store.entities) {
            if (entity != except && entity.m_20191_().intersects(box) && test.test(entity)) found.add(entity);
        }
        return found;
    }

    public List<Entity> entities() { return store.entities; }

    public void addEntity(Entity entity) { store.entities.add(entity); }

    public List<Sound> sounds() { return sounds; }

    public List<ParticleCall> particles() { return particles; }
}

// Stand-in for Minecraft 1.20.1's ServerLevel: the server's side of one dimension.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldStore;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunks = new ServerChunkCache(this);
    private final DimensionDataStorage storage;

    public ServerLevel(MinecraftServer server, WorldStore store, RandomSource random, Path dataFolder) {
        super(store, random);
        this.server = server;
        this.storage = new DimensionDataStorage(dataFolder);
    }

    public int m_8767_(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles().add(new ParticleCall(options, x, y, z, count, dx, dy, dz, speed));
        // Only records the call and returns the particle count; vanilla sends a packet to each
        // nearby player and returns how many received it.
        return count;
    }

    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    @Override protected List<ServerPlayer> anchors() { return m_6907_(); }

    public DimensionDataStorage m_8895_() { return storage; }

    public MinecraftServer m_7654_() { return server; }

    @Override public ServerChunkCache m_7726_() { return chunks; }

    /** One game tick: time moves on and block entities tick. */
    public void tick() {
        store.tick();
    }
}

// Stand-in for Minecraft 1.20.1's ServerChunkCache: the server level's loaded chunks.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }

    /**
     * Builds a new chunk object on each call; vanilla returns the cached loaded chunk.
     */
    public LevelChunk m_7131_(int cx, int cz) { return level.isChunkLoaded(cx, cz) ? new LevelChunk(level, cx, cz) : null; }
}

// Stand-in for Minecraft 1.20.1's ClientChunkCache: the chunks around the client's player.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache {
    private final ClientLevel level;

    ClientChunkCache(ClientLevel level) { this.level = level; }

    public LevelChunk m_62227_(int cx, int cz, boolean load) {
        // A new LevelChunk is built on every call, where the real cache returns its stored chunk.
        return level.isChunkLoaded(cx, cz) ? new LevelChunk(level, cx, cz) : null;
    }
}

// Stand-in for Minecraft 1.20.1's LevelChunk: a view of one chunk column of a level's store.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, int cx, int cz) {
        this.level = level;
        this.pos = new ChunkPos(cx, cz);
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        // A fresh filtered copy, so changes to it don't reach the level; Minecraft returns the
        // chunk's own map.
        Map<BlockPos, BlockEntity> inside = new LinkedHashMap<>();
        level.blockEntities().forEach((at, entity) -> {
            if (at.m_123341_() >> 4 == pos.x() && at.m_123343_() >> 4 == pos.z()) inside.put(at, entity);
        });
        return inside;
    }

    public LevelChunkSection[] m_7103_() {
        int min = m_151560_();
        LevelChunkSection[] sections = new LevelChunkSection[level.sectionCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(level.sectionStates(pos.x(), min + i, pos.z()));
        return sections;
    }

    public int m_151560_() { return level.minY() >> 4; }

    public ChunkPos m_7697_() { return pos; }
}

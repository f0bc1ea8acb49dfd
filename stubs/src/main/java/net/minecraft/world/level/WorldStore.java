// Stand-in for the blocks of one Minecraft 1.20.1 dimension, held in 16^3 sections; the server and
// client levels of that dimension read the same store, as an integrated server and its client see
// the same world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class WorldStore {
    public final ResourceKey<Level> dimension;
    public final int minY;
    public final int height;
    final Map<Long, BlockState[]> sections = new HashMap<>();
    final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    final List<Entity> entities = new ArrayList<>();
    long gameTime;

    public WorldStore(ResourceKey<Level> dimension, int minY, int height) {
        this.dimension = dimension;
        this.minY = minY;
        this.height = height;
    }

    static long key(int cx, int sy, int cz) {
        return ((long) cx & 0x3FFFFFL) << 42 | ((long) cz & 0x3FFFFFL) << 20 | (long) sy & 0xFFFFFL;
    }

    BlockState[] section(int cx, int sy, int cz) { return sections.get(key(cx, sy, cz)); }

    BlockState get(BlockPos pos) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= minY + height) return Blocks.AIR.defaultBlockState();
        BlockState[] section = section(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4);
        BlockState state = section == null ? null : section[index(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

    /** Sets a block, dropping the block entity of the old block and making the new block's. */
    void set(Level level, BlockPos pos, BlockState state) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= minY + height) return;
        BlockPos at = pos.m_7949_();
        BlockState old = get(at);
        sections.computeIfAbsent(key(at.m_123341_() >> 4, at.m_123342_() >> 4, at.m_123343_() >> 4), k -> new BlockState[4096])
                [index(at.m_123341_() & 15, at.m_123342_() & 15, at.m_123343_() & 15)] = state.isAir() ? null : state;
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(at);
            BlockEntityType<?> type = BlockEntityType.of(state.m_60734_());
            if (type != null) {
                BlockEntity entity = type.create(at);
                entity.setLevel(level);
                blockEntities.put(at, entity);
            }
        }
    }

    /** One game tick: time moves on and block entities tick. */
    public void tick() {
        gameTime++;
        new ArrayList<>(blockEntities.values()).forEach(BlockEntity::tick);
    }
}

// Stand-in for Minecraft 1.20.1's LevelChunkSection: a 16^3 cube of block states.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states;

    /** states holds 4096 entries (y, z, x order), null meaning air; a null array is all air. */
    public LevelChunkSection(BlockState[] states) { this.states = states; }

    public boolean m_188008_() { return states == null || Arrays.stream(states).allMatch(Objects::isNull); }

    public boolean m_63002_(Predicate<BlockState> test) {
        // Exact, where Minecraft tests palette entries, which may hold states no longer in the
        // section.
        return states == null ? test.test(Blocks.AIR.defaultBlockState())
                : Arrays.stream(states).map(s -> s == null ? Blocks.AIR.defaultBlockState() : s).distinct().anyMatch(test);
    }

    public BlockState m_62982_(int x, int y, int z) {
        BlockState state = states == null ? null : states[(y << 8) | (z << 4) | x];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }
}

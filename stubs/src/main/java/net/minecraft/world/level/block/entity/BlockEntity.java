// Stand-in for Minecraft 1.20.1's BlockEntity: extra state kept at one block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos pos;
    private Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos) {
        this.type = type;
        this.pos = pos.m_7949_();
    }

    public BlockPos m_58899_() { return pos; }

    public Level m_58904_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockEntityType<?> getType() { return type; }

    /** One server tick of this block entity. */
    public void tick() {}
}

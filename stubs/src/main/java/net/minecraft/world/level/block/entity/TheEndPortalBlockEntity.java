// Stand-in for Minecraft 1.20.1's TheEndPortalBlockEntity: the end portal surface.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class TheEndPortalBlockEntity extends BlockEntity {
    protected TheEndPortalBlockEntity(BlockEntityType<?> type, BlockPos pos) { super(type, pos); }

    public TheEndPortalBlockEntity(BlockPos pos) { this(BlockEntityType.f_58929_, pos); }

    /** The surface shows on its top and bottom faces. */
    public boolean m_6665_(Direction face) { return face.m_122434_() == Direction.Axis.Y; }
}

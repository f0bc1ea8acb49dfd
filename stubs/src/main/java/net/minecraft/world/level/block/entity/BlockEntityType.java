// Stand-in for Minecraft 1.20.1's BlockEntityType: makes the block entity of a block.
package net.minecraft.world.level.block.entity;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockEntityType<T extends BlockEntity> {
    /** END_PORTAL. */
    public static final BlockEntityType<TheEndPortalBlockEntity> f_58929_ =
            new BlockEntityType<>(Blocks.f_50257_, TheEndPortalBlockEntity::new);
    /** END_GATEWAY. */
    public static final BlockEntityType<TheEndGatewayBlockEntity> f_58937_ =
            new BlockEntityType<>(Blocks.f_50446_, TheEndGatewayBlockEntity::new);

    private final Block block;
    private final Function<BlockPos, T> factory;

    private BlockEntityType(Block block, Function<BlockPos, T> factory) {
        this.block = block;
        this.factory = factory;
    }

    /** The type whose block this is, or null when the block keeps no block entity. */
    public static BlockEntityType<?> of(Block block) {
        // Knows only the end portal and gateway; Minecraft asks the block through
        // EntityBlock.newBlockEntity.
        return block == f_58929_.block ? f_58929_ : block == f_58937_.block ? f_58937_ : null;
    }

    public T create(BlockPos pos) { return factory.apply(pos); }
}

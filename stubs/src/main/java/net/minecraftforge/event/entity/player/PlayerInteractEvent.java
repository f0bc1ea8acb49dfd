// Stand-in for Forge 47 PlayerInteractEvent: plain, records what it is asked.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Level level;
    private final BlockPos pos;
    private final ItemStack itemStack;

    protected PlayerInteractEvent(Player player, Level level, BlockPos pos, ItemStack itemStack) {
        this.player = player;
        this.level = level;
        this.pos = pos;
        this.itemStack = itemStack;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** A player uses the item in hand on a block. */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, Level level, BlockPos pos, ItemStack itemStack) {
            super(player, level, pos, itemStack);
        }
    }
}

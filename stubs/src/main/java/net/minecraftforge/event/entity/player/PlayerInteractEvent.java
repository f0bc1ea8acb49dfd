// Stand-in for Forge 47 PlayerInteractEvent: plain, records what it is asked.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Level level;
    private final BlockPos pos;
    private final InteractionHand hand;
    private final ItemStack itemStack;

    protected PlayerInteractEvent(Player player, Level level, BlockPos pos, InteractionHand hand, ItemStack itemStack) {
        this.player = player;
        this.level = level;
        this.pos = pos;
        this.hand = hand;
        this.itemStack = itemStack;
    }

    public Player getEntity() {
        return player;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** A player uses the item in a hand on a block; Forge posts one for each hand in turn. */
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Unlike Forge's, this event cannot be cancelled and carries no face, hit vector or
         * useBlock and useItem results.
         */
        public RightClickBlock(Player player, Level level, BlockPos pos, InteractionHand hand, ItemStack itemStack) {
            super(player, level, pos, hand, itemStack);
        }
    }
}

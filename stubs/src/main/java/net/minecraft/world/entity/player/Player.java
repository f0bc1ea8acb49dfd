// Stand-in for Minecraft 1.20.1's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Abilities abilities = new Abilities();
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Abilities m_150110_() { return abilities; }

    public ItemStack m_21205_() { return mainHand; }

    /**
     * Not in Minecraft, which sets hand items through setItemInHand.
     */
    public void setMainHand(ItemStack stack) { mainHand = stack; }
}

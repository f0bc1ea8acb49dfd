// Stand-in for Minecraft 1.20.1's Abilities: a player's ability flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** flying. */
    public boolean f_35935_;
}

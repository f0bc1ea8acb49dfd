// Stand-in for Minecraft 1.20.1's InteractionHand: the two hands an item is used from.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }

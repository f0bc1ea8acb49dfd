// Stand-in for Minecraft 1.20.1's SoundSource: the sound categories.
package net.minecraft.sounds;

/**
 * Only two of vanilla's sound categories are defined.
 */
public enum SoundSource { BLOCKS, AMBIENT }

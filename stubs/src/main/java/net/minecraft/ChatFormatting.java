// Stand-in for Minecraft 1.20.1's ChatFormatting: the format codes.
package net.minecraft;

/**
 * Only two of the real enum's codes are present.
 */
public enum ChatFormatting { OBFUSCATED, ITALIC }

// Stand-in for Minecraft 1.20.1's Blocks: the few vanilla blocks the mod and its host use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    /** The frame's seated-eye property, "true" or "false". */
    public static final BooleanProperty EYE = new BooleanProperty("eye");

    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block END_STONE = register("end_stone");
    /**
     * Eye property only; Minecraft's end portal frame also has a facing property.
     */
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", EYE);
    /** END_PORTAL. */
    public static final Block f_50257_ = register("end_portal");
    /** END_GATEWAY. */
    public static final Block f_50446_ = register("end_gateway");

    private Blocks() {}

    private static Block register(String name, BooleanProperty... properties) {
        Block block = new Block(new ResourceLocation(name), properties);
        ForgeRegistries.BLOCKS.register(block.id(), block);
        return block;
    }
}

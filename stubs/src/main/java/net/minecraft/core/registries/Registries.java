// Stand-in for Minecraft 1.20.1's Registries: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/**
 * Only two keys here; Minecraft defines one for each registry.
 */
public final class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    public static final ResourceKey<Registry<Block>> f_256747_ = ResourceKey.create(ROOT, new ResourceLocation("block"));
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ResourceKey.create(ROOT, new ResourceLocation("entity_type"));

    private Registries() {}
}

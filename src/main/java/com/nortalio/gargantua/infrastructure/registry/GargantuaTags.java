/*
 * Defines tag keys for a block tag and an entity-type tag in the mod's namespace; the keys only
 * name the tags, whose members come from data files.
 */
package com.nortalio.gargantua.infrastructure.registry;

import com.nortalio.gargantua.GargantuaMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class GargantuaTags {
    public static final TagKey<Block> EYE_FRAMES =
            TagKey.m_203882_(Registries.f_256747_, GargantuaMod.id("eye_frames"));

    public static final TagKey<EntityType<?>> UNMOVED =
            TagKey.m_203882_(Registries.f_256939_, GargantuaMod.id("unmoved"));

    private GargantuaTags() {}
}

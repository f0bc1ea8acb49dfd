// Stand-in for Minecraft 1.20.1's TagKey: a registry and a tag id; members come from TagLoader.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the tag files name this id. */
    public boolean contains(ResourceLocation id) {
        return TagLoader.members(this).contains(id);
    }
}

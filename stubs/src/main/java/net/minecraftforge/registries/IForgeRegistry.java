// Stand-in for Forge 47 IForgeRegistry: plain, records what it is asked.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The id the value was registered under, or null. */
    ResourceLocation getKey(V value);

    /** Plain: the value registered under the id, or null. */
    V getValue(ResourceLocation key);

    /** Plain: registers a value; an id or value registered twice throws. */
    void register(ResourceLocation key, V value);
}

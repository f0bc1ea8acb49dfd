// Stand-in for Forge 47 ForgeRegistry: plain, records what it is asked.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A map of id to value and back. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        // A missing id gives null here; Forge returns the registry's default value, air for
        // blocks.
        return byId.get(key);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byId.containsKey(key) || byValue.containsKey(value)) {
            throw new IllegalStateException("Registered twice in " + name + ": " + key);
        }
        byId.put(key, value);
        byValue.put(value, key);
    }
}

// Stand-in for Forge 47 RegistryObject: plain, records what it is asked.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private volatile T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered object; throws before RegisterEvent has been posted. */
    @Override
    public T get() {
        T current = value;
        if (current == null) {
            // IllegalStateException here; Forge throws NullPointerException.
            throw new IllegalStateException("Registry object not present (not registered yet): " + id);
        }
        return current;
    }

    public ResourceLocation getId() {
        return id;
    }

    void set(T value) {
        this.value = value;
    }
}

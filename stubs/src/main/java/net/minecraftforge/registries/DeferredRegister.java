// Stand-in for Forge 47 DeferredRegister: plain, records what it is asked.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean filled;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public synchronized <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (filled) {
            throw new IllegalStateException("Cannot register " + name + " after RegisterEvent");
        }
        ResourceLocation id = new ResourceLocation(modId, name);
        for (RegistryObject<?> existing : entries.keySet()) {
            if (existing.getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + id);
            }
        }
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(object, supplier);
        return object;
    }

    /** Listens on the mod bus for RegisterEvent, which fills the registry (once). */
    public void register(IEventBus modBus) {
        modBus.addListener(this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private synchronized void onRegister(RegisterEvent event) {
        // Any RegisterEvent fills this, and only the first does; Forge posts one per registry, and
        // a DeferredRegister fills on the one whose key matches its own.
        if (filled) {
            return;
        }
        filled = true;
        for (Map.Entry<RegistryObject<?>, Supplier<? extends T>> entry : entries.entrySet()) {
            T value = entry.getValue().get();
            registry.register(entry.getKey().getId(), value);
            ((RegistryObject<T>) entry.getKey()).set(value);
        }
    }
}

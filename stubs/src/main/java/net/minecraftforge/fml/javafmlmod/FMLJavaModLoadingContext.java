// Stand-in for Forge 47 FMLJavaModLoadingContext: plain, records what it is asked.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static volatile FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /** Plain: the host sets the mod bus before constructing the mod. */
    public static void set(IEventBus modBus) {
        current = new FMLJavaModLoadingContext(modBus);
    }

    /**
     * Forge ties this to the loading mod; here each set replaces one shared context.
     */
    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext context = current;
        if (context == null) {
            throw new IllegalStateException("No mod is being loaded: FMLJavaModLoadingContext.set was not called");
        }
        return context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}

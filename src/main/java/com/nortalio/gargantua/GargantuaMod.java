package com.nortalio.gargantua;

import com.nortalio.gargantua.infrastructure.bootstrap.ClientBootstrap;
import com.nortalio.gargantua.infrastructure.bootstrap.CommonBootstrap;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The single mod entry point. Constructed by Forge during mod loading; it does nothing but hand
 * the mod bus to the bootstrap layer, so wiring lives in one place
 * ({@link com.nortalio.gargantua.infrastructure.bootstrap}).
 */
@Mod(GargantuaMod.MOD_ID)
public final class GargantuaMod {

    /**
     * Also the namespace for every id built by id(); changing it moves all of them into a
     * different namespace.
     */
    public static final String MOD_ID = "gargantua";

    public GargantuaMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Common wiring runs on both the client and the dedicated server, and before any
        // client-only setup.
        CommonBootstrap.init(modBus);

        // CRITICAL: the client bootstrap must only be reachable on the physical client. Referencing
        // ClientBootstrap here at all on a dedicated server would load client classes and crash
        // with NoClassDefFoundError — hence the supplier, which unsafeRunWhenOn() never invokes on
        // the server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientBootstrap.init(modBus));
    }

    /** Convenience for building ids in our namespace. */
    public static ResourceLocation id(String path) {
        // For example, id("textures/misc/omen_vignette.png") yields
        // gargantua:textures/misc/omen_vignette.png.
        return new ResourceLocation(MOD_ID, path);
    }
}

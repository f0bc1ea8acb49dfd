/*
 * Sets up the code that runs on both client and server. init registers the two config specs with
 * Forge, attaches the sound and particle deferred registers to the mod bus and creates the network
 * message. It then adds server-tick, server-stop, level-tick and block right-click listeners to
 * the global Forge bus.
 */
package com.nortalio.gargantua.infrastructure.bootstrap;

import com.nortalio.gargantua.content.portal.Awakenings;
import com.nortalio.gargantua.content.pull.Pull;
import com.nortalio.gargantua.foundation.tasks.ServerTasks;
import com.nortalio.gargantua.infrastructure.config.GargantuaClientConfig;
import com.nortalio.gargantua.infrastructure.config.GargantuaConfig;
import com.nortalio.gargantua.infrastructure.network.GargantuaNetwork;
import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class CommonBootstrap {
    private CommonBootstrap() {}

    public static void init(IEventBus mod) {
        // The common spec holds the gameplay values and the client spec the visual ones; both are
        // registered here, on either side.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GargantuaConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, GargantuaClientConfig.SPEC);
        // Attaching the deferred registers to the mod bus is what creates their entries;
        // ClientBootstrap's .get() calls on the particle types depend on it.
        GargantuaSounds.SOUNDS.register(mod);
        GargantuaParticles.PARTICLES.register(mod);
        // Must run before any omen is sent, since sending on the channel needs the message type
        // registered under its id.
        GargantuaNetwork.register();
        IEventBus forge = MinecraftForge.EVENT_BUS;
        forge.addListener(ServerTasks::onServerTick);
        forge.addListener(ServerTasks::onServerStopped);
        forge.addListener(Pull::onLevelTick);
        forge.addListener(Awakenings::onRightClickBlock);
    }
}

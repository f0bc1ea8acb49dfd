/*
 * Wires up the client-only side of the mod: registration hooks on the mod event bus, and per-tick,
 * per-frame and logout handlers on the global Forge bus. The four private handlers run once each,
 * when Forge fires the matching loading events. They register particle factories, a resource
 * reload listener, shaders and block entity renderers. The listeners on the Forge bus then run for
 * the rest of the session. Several classes hook both a tick or render event and the logging-out
 * event.
 */
package com.nortalio.gargantua.infrastructure.bootstrap;

import com.nortalio.gargantua.content.logo.client.ModLogoAnimator;
import com.nortalio.gargantua.content.omen.client.OmenOverlay;
import com.nortalio.gargantua.content.portal.client.EyeTints;
import com.nortalio.gargantua.content.portal.client.PortalFade;
import com.nortalio.gargantua.content.portal.client.VeilOverlays;
import com.nortalio.gargantua.content.portal.client.VoidAmbience;
import com.nortalio.gargantua.content.portal.client.VoidCanvas;
import com.nortalio.gargantua.content.portal.client.VoidGatewayRenderer;
import com.nortalio.gargantua.content.portal.client.VoidHaze;
import com.nortalio.gargantua.content.portal.client.VoidLens;
import com.nortalio.gargantua.content.portal.client.VoidMote;
import com.nortalio.gargantua.content.portal.client.VoidParticle;
import com.nortalio.gargantua.content.portal.client.VoidPortalRenderer;
import com.nortalio.gargantua.content.portal.client.VoidShaders;
import com.nortalio.gargantua.content.portal.client.VoidVeil;
import com.nortalio.gargantua.content.portal.client.VoidWells;
import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ClientBootstrap {
    private ClientBootstrap() {}

    /**
     * Must get the mod bus, and must run before the registration events fire, since a listener
     * added afterwards misses them; the rest go on the global Forge bus because render, tick,
     * camera, FOV and logout events are posted there.
     */
    public static void init(IEventBus mod) {
        mod.addListener(ClientBootstrap::onRegisterParticles);
        mod.addListener(ClientBootstrap::onRegisterReloadListeners);
        mod.addListener(ClientBootstrap::onRegisterShaders);
        mod.addListener(ClientBootstrap::onRegisterRenderers);
        IEventBus forge = MinecraftForge.EVENT_BUS;
        forge.addListener(VoidLens::onRenderLevel);
        forge.addListener(ModLogoAnimator::onRender);
        forge.addListener(OmenOverlay::onClientTick);
        forge.addListener(OmenOverlay::onCameraAngles);
        forge.addListener(OmenOverlay::onLoggingOut);
        forge.addListener(VoidCanvas::onRenderTick);
        forge.addListener(VoidCanvas::onLoggingOut);
        forge.addListener(VoidAmbience::onClientTick);
        forge.addListener(VoidHaze::onClientTick);
        forge.addListener(VoidHaze::onLoggingOut);
        forge.addListener(VoidHaze::onComputeFov);
        forge.addListener(VoidWells::onClientTick);
        forge.addListener(VoidVeil::onRenderLevel);
        // LOWEST makes this handler run after the listeners of normal and higher priority on the
        // same GUI render event, so it draws on top of what they drew.
        forge.addListener(EventPriority.LOWEST, VeilOverlays::onRenderGui);
        forge.addListener(PortalFade::onClientTick);
        forge.addListener(PortalFade::onLoggingOut);
        forge.addListener(PortalFade::onComputeFov);
    }

    /**
     * Each call pairs a particle type with a factory that receives the sprite set loaded for that
     * type; the types come from deferred holders, so this must run after registration has filled
     * them.
     */
    private static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(GargantuaParticles.VOID_MOTE.get(), VoidMote.Provider::new);
        // Spark and flash share one provider class and differ only in the Kind passed in.
        event.registerSpriteSet(GargantuaParticles.VOID_SPARK.get(),
                sprites -> new VoidParticle.Provider(sprites, VoidParticle.Kind.SPARK));
        event.registerSpriteSet(GargantuaParticles.VOID_FLASH.get(),
                sprites -> new VoidParticle.Provider(sprites, VoidParticle.Kind.FLASH));
    }

    /**
     * EyeTints is registered as a reload listener, so its reload work runs whenever client
     * resources load or reload.
     */
    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new EyeTints());
    }

    private static void onRegisterShaders(RegisterShadersEvent event) {
        VoidShaders.register(event);
    }

    /**
     * Assigns the mod's renderers to two existing block entity types rather than to types of its
     * own.
     */
    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(BlockEntityType.f_58929_, VoidPortalRenderer::new);
        event.registerBlockEntityRenderer(BlockEntityType.f_58937_, VoidGatewayRenderer::new);
    }
}

package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.GargantuaMod;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The surface programs, loaded when shaders are registered. A program that fails to load is
 * logged and left null, so the rings keep the vanilla surface instead of crashing.
 */
public final class VoidShaders {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Null until a registration callback stores the program.
     */
    @Nullable
    private static ShaderInstance surface;
    @Nullable
    private static ShaderInstance lens;
    @Nullable
    private static ShaderInstance gateway;

    private VoidShaders() {}

    public static void register(RegisterShadersEvent event) {
        // Cleared first so a failed load leaves no stale program behind.
        surface = null;
        lens = null;
        gateway = null;
        // If one program throws, the registrations after it never run, so those stay null.
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    GargantuaMod.id("void_surface"), DefaultVertexFormat.f_85817_), s -> surface = s);
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    GargantuaMod.id("void_lens"), DefaultVertexFormat.f_85817_), s -> lens = s);
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    GargantuaMod.id("void_gateway"), DefaultVertexFormat.f_85817_), s -> gateway = s);
        } catch (IOException | RuntimeException failure) {
            // RuntimeException is caught too, so a broken program is logged instead of failing
            // shader registration.
            LOGGER.error("Gargantua shaders failed to load; rings keep the vanilla surface", failure);
        }
    }

    /** Null when the program is unavailable; callers must degrade gracefully. */
    @Nullable
    public static ShaderInstance surface() {
        return surface;
    }

    @Nullable
    public static ShaderInstance lens() {
        return lens;
    }

    @Nullable
    public static ShaderInstance gateway() {
        return gateway;
    }
}

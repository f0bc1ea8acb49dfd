/*
 * Reports whether a shader pack is active by asking Oculus, and answers false without touching
 * Oculus classes when that mod is absent; the lens renderer relies on this to skip its draws.
 */
package com.nortalio.gargantua.compat.oculus;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraftforge.fml.ModList;

/**
 * Whether a shader pack draws the world, through Oculus's API. Without Oculus the answer is false
 * and no Oculus class is loaded.
 */
public final class ShaderPacks {

    private ShaderPacks() {}

    public static boolean inUse() {
        return ModList.get().isLoaded("oculus") && Oculus.packInUse();
    }

    /** Kept apart so the API class is only resolved once Oculus is known to be loaded. */
    private static final class Oculus {
        static boolean packInUse() {
            return IrisApi.getInstance().isShaderPackInUse();
        }
    }
}

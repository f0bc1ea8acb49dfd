// Stand-in for Forge 47 FMLEnvironment: plain, records what it is asked.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Lacks Forge's production flag.
 */
public class FMLEnvironment {
    /** The physical side; null until the host sets it. */
    public static Dist dist;

    private FMLEnvironment() {}
}

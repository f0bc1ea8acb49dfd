// Stand-in for Forge 47 forgespi IModInfo: plain, records what it is asked.
package net.minecraftforge.forgespi.language;

import java.util.Optional;

/**
 * Forge's interface has many more members.
 */
public interface IModInfo {
    String getModId();

    /** The logo image's file name at the root of the mod file, if any. */
    Optional<String> getLogoFile();
}

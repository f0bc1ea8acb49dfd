// Stand-in for Forge 47 ModInfo (one [[mods]] entry of mods.toml): plain, records what it is asked.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.Objects;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Forge's ModInfo holds much more from mods.toml, such as version and display name.
 */
public class ModInfo implements IModInfo {
    private final String modId;
    private final String logoFile;

    /** logoFile may be null. */
    public ModInfo(String modId, String logoFile) {
        this.modId = Objects.requireNonNull(modId, "modId");
        this.logoFile = logoFile;
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public Optional<String> getLogoFile() {
        return Optional.ofNullable(logoFile);
    }

    @Override
    public String toString() {
        return "ModInfo[" + modId + ", logoFile=" + logoFile + "]";
    }
}

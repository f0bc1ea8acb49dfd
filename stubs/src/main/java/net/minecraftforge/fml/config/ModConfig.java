// Stand-in for Forge 47 ModConfig: plain, records what it is asked.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        /**
         * Forge also has a SERVER type.
         */
        COMMON, CLIENT
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    public String getModId() {
        return modId;
    }

    /** Plain: e.g. "gargantua-common.toml". */
    public String fileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /**
     * Plain: reads {@code <configDir>/<fileName()>} (written with defaults and comments when
     * missing); wrong values fall back to defaults and the corrected file is written back.
     */
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName());
        try {
            CommentedConfig read = TomlFormat.newConfig();
            boolean rewrite = !Files.exists(file);
            if (!rewrite) {
                try {
                    read = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
                } catch (ParsingException broken) {
                    // A file that will not parse is read as empty, so every value takes its
                    // default and the file is overwritten.
                    rewrite = true;
                }
            }
            ForgeConfigSpec.Corrected corrected = spec.accept(read);
            if (rewrite || corrected.changed()) {
                Files.createDirectories(configDir);
                new TomlWriter().write(corrected.config(), file, WritingMode.REPLACE);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

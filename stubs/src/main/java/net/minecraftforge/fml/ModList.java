// Stand-in for Forge 47 ModList: plain, records what it is asked.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Mods appear here only through add or scan, unlike Forge, where the loader fills the list;
 * isLoaded is false until then.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, IModInfo> mods = Collections.synchronizedMap(new LinkedHashMap<>());

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    /** Plain: adds a mod (a later one with the same id replaces it). */
    public void add(IModInfo info) {
        mods.put(info.getModId(), info);
    }

    /** Plain: the mods, in the order added. */
    public List<IModInfo> mods() {
        synchronized (mods) {
            return List.copyOf(mods.values());
        }
    }

    /**
     * Plain: reads every META-INF/mods.toml on the classpath ([[mods]] modId; logoFile per mod or
     * at the top level), adds each mod to get() and returns them.
     */
    public static List<IModInfo> scan() {
        List<IModInfo> found = new ArrayList<>();
        try {
            ClassLoader loader = ModList.class.getClassLoader();
            // A modId found twice leaves the last one in get(), though scan returns both.
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Config toml = new TomlParser().parse(url);
                String topLogo = toml.get("logoFile");
                List<UnmodifiableConfig> entries = toml.getOrElse("mods", List.of());
                for (UnmodifiableConfig entry : entries) {
                    String logo = entry.getOrElse("logoFile", topLogo);
                    found.add(new ModInfo(entry.get("modId"), logo));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        found.forEach(INSTANCE::add);
        return found;
    }
}

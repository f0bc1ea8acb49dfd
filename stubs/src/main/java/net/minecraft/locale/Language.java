// Stand-in for Minecraft 1.20.1's Language: the en_us.json files of every namespace, merged.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static final Map<String, String> LINES = new HashMap<>();

    private Language() {}

    public static void load(ResourceManager assets) throws IOException {
        LINES.clear();
        // Only en_us files are read; vanilla's client language also lays the selected language
        // over en_us.
        for (Map.Entry<ResourceLocation, Resource> file : assets.m_214159_("lang", id -> id.m_135815_().endsWith("/en_us.json")).entrySet()) {
            try (Reader reader = file.getValue().m_215508_()) {
                for (Map.Entry<String, JsonElement> line : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    LINES.put(line.getKey(), line.getValue().getAsString());
                }
            }
        }
    }

    public static boolean has(String key) { return LINES.containsKey(key); }

    public static String getOrDefault(String key) { return LINES.getOrDefault(key, key); }
}

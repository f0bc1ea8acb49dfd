// Stand-in for Minecraft 1.20.1's tag loading: data/<ns>/tags/blocks|entity_types/*.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagLoader {
    private static final Map<String, Set<ResourceLocation>> TAGS = new HashMap<>();

    private TagLoader() {}

    /** Reads every block and entity-type tag; files for one tag add up unless one says replace. */
    public static void load(ResourceManager data) throws IOException {
        TAGS.clear();
        read(data, "tags/blocks", Registries.f_256747_);
        read(data, "tags/entity_types", Registries.f_256939_);
    }

    private static void read(ResourceManager data, String folder, ResourceKey<?> registry) throws IOException {
        for (Map.Entry<ResourceLocation, Resource> file : data.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = file.getKey().m_135815_();
            String name = path.substring(folder.length() + 1, path.length() - ".json".length());
            JsonObject json;
            try (Reader reader = file.getValue().m_215508_()) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            Set<ResourceLocation> members = TAGS.computeIfAbsent(key(registry, new ResourceLocation(file.getKey().getNamespace(), name)), k -> new HashSet<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) members.clear();
            // A "#" entry is kept as a plain id, not expanded into that tag's members, and object
            // entries fail at getAsString; vanilla resolves both.
            for (JsonElement value : json.getAsJsonArray("values")) members.add(new ResourceLocation(value.getAsString()));
        }
    }

    static Set<ResourceLocation> members(TagKey<?> tag) {
        return TAGS.getOrDefault(key(tag.registry(), tag.location()), Set.of());
    }

    private static String key(ResourceKey<?> registry, ResourceLocation tag) {
        return registry.location() + "#" + tag;
    }
}

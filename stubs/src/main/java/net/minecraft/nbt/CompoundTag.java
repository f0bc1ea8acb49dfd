// Stand-in for Minecraft 1.20.1's CompoundTag: named values, kept in the save folder as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, JsonPrimitive> values = new LinkedHashMap<>();

    public boolean m_128471_(String key) {
        JsonPrimitive value = values.get(key);
        // A missing or non-boolean value gives false; vanilla stores booleans as bytes and reads
        // any non-zero number as true.
        return value != null && value.isBoolean() && value.getAsBoolean();
    }

    public void m_128379_(String key, boolean value) { values.put(key, new JsonPrimitive(value)); }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        values.forEach(json::add);
        return json;
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) tag.values.put(entry.getKey(), entry.getValue().getAsJsonPrimitive());
        }
        return tag;
    }
}

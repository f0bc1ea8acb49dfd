package com.nortalio.gargantua.content.portal.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

/**
 * The colours of every eye, read as data from the eye_tints resources: three tones per eye,
 * keyed by frame block and eye name.
 */
public final class EyeTints implements ResourceManagerReloadListener {

    /** Three tones of one eye: bright, mid and dark. */
    public record Tint(int bright, int mid, int dark) {

        /** The tone for a roll in [0, 1): mostly bright, then mid, rarely dark. */
        public int pick(float roll) {
            // For an even roll, this gives about 55% bright, 35% mid and 10% dark.
            return roll < 0.55f ? bright : roll < 0.9f ? mid : dark;
        }
    }

    /** The fallback for any frame or eye without a tint of its own. */
    public static final Tint ENDER = new Tint(0xE2FFF4, 0x8EF0D4, 0x168A80);

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FOLDER = "eye_tints";
    private static final Map<ResourceLocation, Map<String, Tint>> BY_FRAME = new HashMap<>();

    /** The tint of this eye in this frame, or {@link #ENDER} if none was loaded. */
    public static Tint of(BlockState frame, String eye) {
        ResourceLocation block = ForgeRegistries.BLOCKS.getKey(frame.m_60734_());
        Map<String, Tint> eyes = BY_FRAME.get(block);
        // A frame absent from the data and an eye absent from its frame both fall back to ENDER.
        Tint tint = eyes == null ? null : eyes.get(eye);
        return tint == null ? ENDER : tint;
    }

    @Override
    public void m_6213_(@NotNull ResourceManager resources) {
        // Cleared first so that removed or changed files leave nothing behind after a reload.
        BY_FRAME.clear();
        for (var entry : resources.m_214159_(FOLDER, path -> path.m_135815_().endsWith(".json")).entrySet()) {
            try (Reader reader = entry.getValue().m_215508_()) {
                read(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException | RuntimeException failure) {
                LOGGER.warn("Skipping eye tints {}: {}", entry.getKey(), failure.getMessage());
            }
        }
    }

    private static void read(JsonObject json) {
        // Files naming the same block merge into one map; a repeated eye name keeps the last value
        // read.
        Map<String, Tint> eyes = BY_FRAME.computeIfAbsent(new ResourceLocation(json.get("block").getAsString()),
                key -> new HashMap<>());
        for (var eye : json.getAsJsonObject("eyes").entrySet()) {
            JsonArray tones = eye.getValue().getAsJsonArray();
            // Each eye needs at least three tones; any extra entries are ignored.
            eyes.put(eye.getKey(), new Tint(colour(tones.get(0)), colour(tones.get(1)), colour(tones.get(2))));
        }
    }

    private static int colour(JsonElement hex) {
        // Drops the first character, e.g. "#FF8800" gives 0xFF8800.
        return Integer.parseInt(hex.getAsString().substring(1), 16);
    }
}

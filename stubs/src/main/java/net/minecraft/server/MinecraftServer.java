// Stand-in for Minecraft 1.20.1's MinecraftServer: the levels of a world and its save folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldStore;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList();

    /** The overworld (y -64 to 320) and the End (y 0 to 256), each seeded from the world seed. */
    public MinecraftServer(Path saveFolder, long seed) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, new WorldStore(Level.OVERWORLD, -64, 384),
                RandomSource.create(seed), saveFolder.resolve("data")));
        // No Nether is made, so asking level() for it gives null, unlike a vanilla server, which
        // has one.
        levels.put(Level.f_46430_, new ServerLevel(this, new WorldStore(Level.f_46430_, 0, 256),
                RandomSource.create(seed + 1), saveFolder.resolve("DIM1").resolve("data")));
    }

    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    public ServerLevel level(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> levels() { return levels.values(); }

    public PlayerList m_6846_() { return players; }

    /** Writes the saved data of every level. */
    public void save() throws IOException {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
    }
}

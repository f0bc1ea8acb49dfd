// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final String name;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    @Override public String toString() { return "ServerPlayer{" + name + "}"; }
}

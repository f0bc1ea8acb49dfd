// Stand-in for Minecraft 1.20.1's PlayerList: system chat lines sent to every player.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class PlayerList {
    private final List<Component> chat = new ArrayList<>();

    public void m_240416_(Component line, boolean overlay) {
        // Overlay lines are dropped; vanilla sends them to the action bar.
        if (!overlay) chat.add(line);
    }

    /** Every chat line broadcast so far. */
    public List<Component> chat() { return chat; }
}

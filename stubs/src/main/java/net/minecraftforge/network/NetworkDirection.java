// Stand-in for Forge 47 NetworkDirection: plain, records what it is asked.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Only the two play directions; Forge also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT.
     */
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}

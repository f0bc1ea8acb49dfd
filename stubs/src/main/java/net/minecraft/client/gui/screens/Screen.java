// Stand-in for Minecraft 1.20.1 Screen: plain, records what it is asked.
package net.minecraft.client.gui.screens;

/** An open screen; here only its class matters. */
public class Screen {
    /**
     * It takes no title, unlike the real abstract Screen.
     */
    public Screen() {}
}

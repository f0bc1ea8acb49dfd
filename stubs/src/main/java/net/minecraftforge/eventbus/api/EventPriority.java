// Stand-in for Forge 47 eventbus EventPriority: plain, records what it is asked.
package net.minecraftforge.eventbus.api;

/** Listeners run from HIGHEST to LOWEST (declaration order). */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}

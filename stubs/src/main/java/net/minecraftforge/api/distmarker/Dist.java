// Stand-in for Forge 47 api.distmarker Dist: plain, records what it is asked.
package net.minecraftforge.api.distmarker;

/** The physical side. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}

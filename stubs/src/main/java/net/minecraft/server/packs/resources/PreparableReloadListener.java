// Stand-in for Minecraft 1.20.1's PreparableReloadListener: something told of a resource reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * Runs in one synchronous call; vanilla's reload is asynchronous and returns a future.
     */
    void reload(ResourceManager manager);
}

// Stand-in for Minecraft 1.20.1's ResourceManagerReloadListener: a reload in one call.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);

    @Override default void reload(ResourceManager manager) { m_6213_(manager); }
}

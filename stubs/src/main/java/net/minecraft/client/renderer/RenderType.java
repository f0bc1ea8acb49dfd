// Stand-in for Minecraft 1.20.1's RenderType: plain, records what it is asked; names a texture, a format and a mode.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    private final ResourceLocation texture;
    private final boolean outline;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    private RenderType(String name, ResourceLocation texture, boolean outline, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.texture = texture;
        this.outline = outline;
        this.format = format;
        this.mode = mode;
    }

    /** An entity-style type drawing this texture; one instance per (texture, outline). */
    public static RenderType m_110460_(ResourceLocation texture, boolean outline) {
        // RenderType has no equals, so caching per texture and flag is what makes equal arguments
        // give the same object and the same Recorder map entry.
        return TYPES.computeIfAbsent(texture + "|" + outline, key ->
                new RenderType("entity", texture, outline, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS));
    }

    public ResourceLocation texture() { return texture; }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    @Override
    public String toString() { return "RenderType[" + name + ":" + texture + ", outline=" + outline + "]"; }
}

// Stand-in for Minecraft 1.20.1's DefaultVertexFormat: plain, records what it is asked; the formats the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Only four formats are defined. Each element carries just a name, a count and an int flag, where
 * the real elements also have a type, a usage and an index.
 */
public final class DefaultVertexFormat {
    private DefaultVertexFormat() {}

    private static final VertexFormat.Element POSITION = new VertexFormat.Element("Position", 3, false);
    private static final VertexFormat.Element COLOR = new VertexFormat.Element("Color", 4, false);
    private static final VertexFormat.Element UV0 = new VertexFormat.Element("UV0", 2, false);
    private static final VertexFormat.Element UV1 = new VertexFormat.Element("UV1", 2, true);
    private static final VertexFormat.Element UV2 = new VertexFormat.Element("UV2", 2, true);
    private static final VertexFormat.Element NORMAL = new VertexFormat.Element("Normal", 3, false);

    /** Particle: position, uv, colour, light. */
    public static final VertexFormat f_85813_ = new VertexFormat("particle", List.of(POSITION, UV0, COLOR, UV2));
    /** Position and texture. */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex", List.of(POSITION, UV0));
    /** Position, texture and colour. */
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color", List.of(POSITION, UV0, COLOR));
    /** Entity: position, colour, uv, overlay, light, normal (used by RenderType). */
    public static final VertexFormat NEW_ENTITY =
            new VertexFormat("new_entity", List.of(POSITION, COLOR, UV0, UV1, UV2, NORMAL));
}

// Stand-in for Minecraft 1.20.1's VertexSorting: plain, records what it is asked; a sort key for a primitive's centre.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    /** Sort key of a point (smaller draws first). */
    float key(float x, float y, float z);

    /** Orthographic: by depth along z. */
    VertexSorting f_276633_ = (x, y, z) -> -z;

    /** The default: by distance from the origin, farthest first. */
    VertexSorting DISTANCE_TO_ORIGIN = (x, y, z) -> -(x * x + y * y + z * z);
}

// Stand-in for Minecraft 1.20.1's VertexFormat: plain, records what it is asked; a named list of vertex elements.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    /** One attribute: its shader input name, how many components, and whether they are ints. */
    public record Element(String name, int components, boolean integer) {}

    private final String name;
    private final List<Element> elements;

    public VertexFormat(String name, List<Element> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    public String getName() { return name; }

    public List<Element> elements() { return elements; }

    public boolean has(String element) {
        return elements.stream().anyMatch(e -> e.name().equals(element));
    }

    @Override
    public String toString() { return name; }

    /**
     * Only QUADS exists, unlike the real enum with its lines, triangles, strips and fans.
     */
    public enum Mode {
        QUADS
    }
}

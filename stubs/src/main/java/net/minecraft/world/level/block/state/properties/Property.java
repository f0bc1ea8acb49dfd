// Stand-in for Minecraft 1.20.1's Property: a named block-state property with its values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String m_61708_() { return name; }

    public abstract String m_6940_(T value);

    public abstract Collection<T> getPossibleValues();

    @Override public String toString() { return name; }
}

// Stand-in for Minecraft 1.20.1's BlockState: a block and the values of its properties.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block.id()); }

    public Block m_60734_() { return block; }

    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property + " on " + block);
        return property.getPossibleValues().stream().filter(value::equals).findFirst().orElseThrow();
    }

    /** This state with one property changed. */
    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        // Builds a new state and accepts any value; Minecraft returns a shared existing state and
        // throws for a value the property lacks.
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean isAir() { return block.id().m_135815_().equals("air"); }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}

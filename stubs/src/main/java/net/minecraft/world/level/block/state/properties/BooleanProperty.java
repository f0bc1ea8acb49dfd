// Stand-in for Minecraft 1.20.1's BooleanProperty: a true/false property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
    /**
     * Public here; Minecraft builds these through create.
     */
    public BooleanProperty(String name) { super(name); }

    @Override public String m_6940_(Boolean value) { return value.toString(); }

    @Override public Collection<Boolean> getPossibleValues() { return List.of(true, false); }
}

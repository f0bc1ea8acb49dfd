/*
 * Tells whether a block state is an eye frame, by the eye-frames tag, and reads the eye seated in
 * it. seatedEye checks the tag, then finds the property named "eye" and returns its value's name.
 * "empty" and "false" count as no eye, and so does a frame without that property.
 */
package com.nortalio.gargantua.content.portal;

import com.nortalio.gargantua.infrastructure.registry.GargantuaTags;

import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Eye frames are the blocks in the eye-frames tag; the seated eye is read from their "eye"
 * property, where "empty" or "false" means no eye.
 */
public final class EyeFrames {

    private static final String EYE = "eye";
    private static final String EMPTY = "empty";
    private static final String UNSEATED = "false";

    private EyeFrames() {
    }

    public static boolean isFrame(BlockState state) {
        return state.m_204336_(GargantuaTags.EYE_FRAMES);
    }

    public static Optional<String> seatedEye(BlockState state) {
        if (!isFrame(state)) {
            return Optional.empty();
        }
        for (Property<?> property : state.m_61147_()) {
            if (property.m_61708_().equals(EYE)) {
                String value = valueName(state, property);
                // A boolean eye property set to true gives Optional.of("true").
                return value.equals(EMPTY) || value.equals(UNSEATED) ? Optional.empty() : Optional.of(value);
            }
        }
        return Optional.empty();
    }

    /**
     * The type parameter ties the value's type to the property's, so the property can name that
     * value.
     */
    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }
}

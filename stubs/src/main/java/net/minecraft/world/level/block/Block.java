// Stand-in for Minecraft 1.20.1's Block: an id, its properties and their defaults.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class Block {
    private final ResourceLocation id;
    private final BlockState defaultState;

    /** Each given property starts false. */
    public Block(ResourceLocation id, BooleanProperty... properties) {
        // Only boolean properties, all starting false; Minecraft blocks choose defaults through
        // registerDefaultState.
        this.id = id;
        Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (BooleanProperty property : properties) values.put(property, false);
        this.defaultState = new BlockState(this, values);
    }

    public ResourceLocation id() { return id; }

    public BlockState defaultBlockState() { return defaultState; }

    @Override public String toString() { return "Block{" + id + "}"; }
}

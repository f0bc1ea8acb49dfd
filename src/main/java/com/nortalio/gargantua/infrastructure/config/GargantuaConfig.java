/*
 * Declares the gameplay settings and builds the spec that CommonBootstrap registers as the COMMON
 * config. It has three sections: collapse, omen and pull. Each value is defined inside its pushed
 * section with a default and an allowed range, and SPEC is built only once all are defined.
 */
package com.nortalio.gargantua.infrastructure.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GargantuaConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue COLLAPSE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue COLLAPSE_STRENGTH;

    public static final ForgeConfigSpec.IntValue OMEN_RADIUS;

    public static final ForgeConfigSpec.DoubleValue PULL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue PULL_STRENGTH;
    public static final ForgeConfigSpec.BooleanValue PULL_PLAYERS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("collapse");
        COLLAPSE_RADIUS = builder
                .comment("Everything within this many blocks of a ring is dragged toward it when the last eye is seated.")
                .defineInRange("radius", 10.0, 0.0, 64.0);
        COLLAPSE_STRENGTH = builder
                .comment("Speed of that drag at the ring itself, in blocks per tick; 0 turns it off.")
                .defineInRange("strength", 1.1, 0.0, 4.0);
        builder.pop();

        builder.push("omen");
        // An IntValue, unlike the other radii, with default 128 and range 0 to 4096 blocks.
        OMEN_RADIUS = builder
                .comment("Players within this many blocks of the first opened ring receive the omen.")
                .defineInRange("radius", 128, 0, 4096);
        builder.pop();

        builder.push("pull");
        PULL_RADIUS = builder
                .comment("Distance from an open ring, in blocks, at which things begin to lean toward it.")
                .defineInRange("radius", 7.0, 0.0, 32.0);
        PULL_STRENGTH = builder
                .comment("Acceleration toward the ring at its heart, in blocks per tick squared, fading to nothing at the radius; 0 turns the pull off.")
                .defineInRange("strength", 0.03, 0.0, 0.5);
        PULL_PLAYERS = builder
                .comment("Whether players feel the pull.")
                .define("players", true);
        builder.pop();

        SPEC = builder.build();
    }

    private GargantuaConfig() {}
}

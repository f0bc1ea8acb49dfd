/*
 * Declares the client-side visual settings and builds the spec that CommonBootstrap registers as
 * the CLIENT config. The static block creates each value inside a pushed section, so keys read as
 * section.key, such as lens.strength, and pops the section before starting the next. SPEC is built
 * only after every value is defined.
 */
package com.nortalio.gargantua.infrastructure.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The fields are filled in the static block; their .get() results follow the loaded config file,
 * not the defaults written here.
 */
public final class GargantuaClientConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue DEEP_SURFACE;

    public static final ForgeConfigSpec.BooleanValue LENS_ENABLED;
    public static final ForgeConfigSpec.DoubleValue LENS_STRENGTH;

    public static final ForgeConfigSpec.DoubleValue HAZE_STRENGTH;
    public static final ForgeConfigSpec.DoubleValue HAZE_REACH;

    public static final ForgeConfigSpec.DoubleValue WARP_STRENGTH;

    public static final ForgeConfigSpec.BooleanValue FADE_ENABLED;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("surface");
        DEEP_SURFACE = builder
                .comment("Draw the ring as a wormhole; false keeps the vanilla surface.")
                .define("deep", true);
        builder.pop();

        builder.push("lens");
        LENS_ENABLED = builder
                .comment("Bend the view around an open ring. Turn off if a shader pack draws it wrong.")
                .define("enabled", true);
        LENS_STRENGTH = builder
                .comment("How far the view bends.")
                .defineInRange("strength", 1.0, 0.0, 3.0);
        builder.pop();

        builder.push("haze");
        HAZE_STRENGTH = builder
                .comment("How strongly the edges of the screen go dark when you draw near; 0 turns it off.")
                .defineInRange("strength", 1.0, 0.0, 1.0);
        HAZE_REACH = builder
                .comment("Distance from a ring, in blocks, at which the haze begins.")
                .defineInRange("reach", 7.0, 2.0, 32.0);
        builder.pop();

        builder.push("warp");
        WARP_STRENGTH = builder
                .comment("How much the field of view stretches beside a ring; 0 turns it off.")
                .defineInRange("strength", 1.0, 0.0, 2.0);
        builder.pop();

        builder.push("fade");
        FADE_ENABLED = builder
                .comment("Darken the view while sinking into a ring and let it clear on the other side.")
                .define("enabled", true);
        builder.pop();

        // Built last so every value defined above is part of the spec.
        SPEC = builder.build();
    }

    private GargantuaClientConfig() {}
}

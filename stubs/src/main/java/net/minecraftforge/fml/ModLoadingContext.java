// Stand-in for Forge 47 ModLoadingContext: plain, records what it is asked.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = Collections.synchronizedList(new ArrayList<>());

    private ModLoadingContext() {}

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId()));
    }

    /** Plain: every registered config, in order. */
    public List<ModConfig> configs() {
        return List.copyOf(configs);
    }

    /** Plain: the mod being constructed, named by the @Mod class on the calling stack. */
    private String activeModId() {
        // Forge uses the active mod container; here the id is the nearest @Mod class on the call
        // stack, and finding none throws.
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.map(f -> f.getDeclaringClass().getAnnotation(Mod.class))
                        .filter(m -> m != null).findFirst())
                .map(Mod::value)
                .orElseThrow(() -> new IllegalStateException("No active mod: call from a @Mod constructor"));
    }
}

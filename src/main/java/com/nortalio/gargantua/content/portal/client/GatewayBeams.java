package com.nortalio.gargantua.content.portal.client;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Reads a gateway's spawning or cooldown state into a beam for the beam renderers.
 */
final class GatewayBeams {

    /** Beam reach while cooling down, in blocks. */
    private static final double COOLDOWN_HEIGHT = 50.0;

    /**
     * A beam in one moment of the glow. {@code swell} follows a sine over the progress;
     * {@code height} is the swell times the beam's reach, in blocks.
     */
    record Beam(float swell, int height, boolean spawning) {
    }

    private GatewayBeams() {
    }

    /**
     * The beam a gateway shows, or {@code null} when it is neither spawning nor cooling down.
     * A spawning beam reaches the top of the level, a cooling one {@link #COOLDOWN_HEIGHT} blocks.
     */
    @Nullable
    static Beam of(@Nullable BlockEntity entity, Level level, float partialTick) {
        if (!(entity instanceof TheEndGatewayBlockEntity gateway)
                || (!gateway.m_59971_() && !gateway.m_59972_())) {
            return null;
        }
        // A gateway reporting both states is treated as spawning.
        boolean spawning = gateway.m_59971_();
        float progress = spawning
                ? gateway.m_59933_(partialTick)
                : gateway.m_59967_(partialTick);
        // The sine of progress times pi is 0 at the start and end and 1 halfway.
        float swell = Mth.m_14031_(progress * (float) Math.PI);
        double reach = spawning ? level.m_151558_() : COOLDOWN_HEIGHT;
        // E.g. cooling at progress 0.25: swell is about 0.707, so height is floor(35.4) = 35
        // blocks.
        return new Beam(swell, Mth.m_14107_(swell * reach), spawning);
    }
}

package com.nortalio.gargantua.content.portal.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A point of light that spirals in toward the nearest void well and fades out before it reaches
 * the well's heart.
 */
public final class VoidMote extends TextureSheetParticle
{
    private static final int FULL_BRIGHT = 15728880;

    private static final int SHORTEST_LIFE = 60;
    private static final int LONGEST_LIFE = 110;
    private static final float SMALLEST = 0.06F;
    private static final float LARGEST = 0.12F;
    /** Angular speed at the heart, in radians per tick; it falls off outward. */
    private static final double TURNS_PER_TICK = 0.27488936483860016D;
    /** Softens the angular speed's growth toward the heart, as a fraction of the well radius. */
    private static final double HEART_HUG = 0.25D;
    /** Per-tick inward pull, as a fraction of the well radius. */
    private static final double PULL = 0.011D;
    /** Per-tick decay of the off-plane offset — the screw flattens as it draws in. */
    private static final double SINK = 0.965D;
    /** Fraction of the well radius at which the mote is removed. */
    private static final double HEART = 0.3D;
    private static final float FADE_IN_TICKS = 8F;
    /** Radius used when no well is near, and the least radius any well is given. */
    private static final double LONE_RADIUS = 1.5D;
    /** How far to look for a well to circle. */
    private static final double WELL_SEARCH = 16D;

    private final SpriteSet sprites;
    private Vec3 heart;
    private double wellRadius;
    private final float fullSize;

    private double angle;
    private double distance;
    private double height;

    VoidMote(ClientLevel world, double x, double y, double z, SpriteSet sprites)
    {
        super(world, x, y, z);
        this.sprites = sprites;
        /* Without a well in range the mote circles a point just below it, a lone radius aside. */
        VoidWells.Well well = VoidWells.nearest(new Vec3(x, y, z), WELL_SEARCH);
        this.heart = well != null ? well.centre() : new Vec3(x - LONE_RADIUS, y - 1D, z);
        this.wellRadius = well != null ? Math.max(well.radius(), LONE_RADIUS) : LONE_RADIUS;
        // The mote's motion lives in angle, distance and height around heart. Its position is
        // rebuilt from them each tick rather than from a velocity.
        this.angle = Math.atan2(z - heart.f_82481_, x - heart.f_82479_);
        this.distance = Math.hypot(x - heart.f_82479_, z - heart.f_82481_);
        this.height = y - heart.f_82480_;

        this.f_107225_ = SHORTEST_LIFE + f_107223_.m_188503_(LONGEST_LIFE - SHORTEST_LIFE + 1);
        this.fullSize = SMALLEST + f_107223_.m_188501_() * (LARGEST - SMALLEST);
        this.f_107663_ = fullSize;
        this.f_107219_ = false;
        this.f_107226_ = 0F;
        this.f_107230_ = 0F;

        this.f_107231_ = f_107223_.m_188501_() * (float) Math.PI * 2F;
        this.f_107204_ = this.f_107231_;
        this.m_108339_(sprites);
    }

    /** Re-centres the mote's spiral on the given well. */
    void circle(Vec3 centre, double radius)
    {
        // The current position is kept and re-expressed around the new centre, so the mote does
        // not jump. The radius is a divisor every tick and is not raised to LONE_RADIUS here, so
        // it must be above zero.
        this.heart = centre;
        this.wellRadius = radius;
        this.angle = Math.atan2(f_107214_ - centre.f_82481_, f_107212_ - centre.f_82479_);
        this.distance = Math.hypot(f_107212_ - centre.f_82479_, f_107214_ - centre.f_82481_);
        this.height = f_107213_ - centre.f_82480_;
    }

    @Override
    public void m_5989_()
    {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        // Copied before the 0.05 step at the end of the tick, so the two differ by exactly that
        // step.
        this.f_107204_ = this.f_107231_;

        // Compared before the increment, so removal happens on the tick the age has already
        // reached the lifetime.
        if (f_107224_++ >= f_107225_)
        {
            m_107274_();
            return;
        }

        /* Spins faster and pulls harder the closer the mote is to the heart. */
        double radii = distance / wellRadius;
        // At 0 radii the step is TURNS_PER_TICK, at 1 a fifth of it, and at 3 a thirteenth.
        angle += TURNS_PER_TICK * HEART_HUG / (radii + HEART_HUG);
        // Example with a radius of 1.5: at 1 radius or more out it moves in 0.0165 per tick, and at
        // 0.5 radii about 0.029. The distance never goes below 0.
        distance = Math.max(0D, distance - PULL * wellRadius * (1D + 1.5D * (1D - Math.min(radii, 1D))));
        // After 20 ticks, about 0.49 of the starting offset is left.
        height *= SINK;

        // Removed before its position is set, so it is never drawn inside HEART.
        if (distance / wellRadius < HEART)
        {
            m_107274_();
            return;
        }

        m_107264_(
                heart.f_82479_ + Math.cos(angle) * distance,
                heart.f_82480_ + height,
                heart.f_82481_ + Math.sin(angle) * distance);
        m_108339_(sprites);

        float progress = (float) f_107224_ / f_107225_;
        /* Fades in over the first ticks, out over the last part of its life, and out near the heart. */
        float nearHeart = (float) Mth.m_14008_((distance / wellRadius - HEART) / HEART, 0D, 1D);
        this.f_107230_ = Math.min(f_107224_ / FADE_IN_TICKS, 1F)
                * Math.min(nearHeart, progress > 0.7F ? (1F - progress) / 0.3F : 1F);

        /* Shrinks as it nears the heart. */
        this.f_107663_ = fullSize * (0.55F + 0.45F * nearHeart);

        f_107231_ += 0.05F;
    }

    @Override
    protected int m_6355_(float partialTick)
    {
        return FULL_BRIGHT;
    }

    @NotNull
    @Override
    public ParticleRenderType m_7556_()
    {
        return VoidParticle.LIGHT;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType>
    {
        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                double x, double y, double z, double xd, double yd, double zd)
        {
            return new VoidMote(level, x, y, z, sprites);
        }
    }
}

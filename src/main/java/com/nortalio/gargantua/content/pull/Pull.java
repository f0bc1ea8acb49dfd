package com.nortalio.gargantua.content.pull;

import com.nortalio.gargantua.content.portal.Collapse;
import com.nortalio.gargantua.infrastructure.config.GargantuaConfig;
import com.nortalio.gargantua.infrastructure.registry.GargantuaTags;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

/**
 * Every open portal ring pulls nearby matter toward its surface.
 *
 * It draws in, turns and lifts but never hurts. A radius or strength of
 * zero in the config is the off switch. Players and entities tagged as
 * unmoved are left alone, and nothing is pulled in the End.
 */
public final class Pull {

    /** Ticks between pulls. */
    private static final int EVERY_TICKS = 2;
    /** Sideways share against inward, pure inward would fall straight in. */
    private static final double SWIRL_SHARE = 0.55;
    /** Share of the pull kept on the vertical axis. */
    private static final double LIFT_SHARE = 0.30;
    /** Inside this the leading term divides by nearly nothing. */
    private static final double NEAREST = 0.35;
    /** Extra reach beyond the pull radius within which rings are looked up around each player. */
    private static final int PLAYER_REACH = 24;

    private Pull() {}
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Nothing is pulled in the End.
        if (level.m_46472_() == Level.f_46430_) return;

        double radius = GargantuaConfig.PULL_RADIUS.get();
        double strength = GargantuaConfig.PULL_STRENGTH.get() * 2.0;
        if (radius <= 0 || strength <= 0) return;
        // Pulls happen only on even game ticks.
        if (level.m_46467_() % EVERY_TICKS != 0) return;

        // A set, so a ring reached from several players is pulled once when they arrive at the
        // same centre.
        Set<BlockPos> rings = new HashSet<>();
        for (ServerPlayer anchor : level.m_6907_())
            rings.addAll(OpenRings.around(level, anchor.m_20183_(), (int) Math.ceil(radius) + PLAYER_REACH));
        for (BlockPos ring : rings) {
            Vec3 centre = Collapse.surfaceOf(ring);
            AABB reach = new AABB(centre, centre).m_82400_(radius);
            // An entity within reach of two rings takes both leans in the same tick.
            for (Entity entity : level.m_6249_(null, reach, Pull::yields)) {
                // Measured and leaned from the middle of the body, not the feet.
                Vec3 body = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
                Vec3 lean = lean(body, centre, radius, strength);
                entity.m_5997_(lean.f_82479_, lean.f_82480_, lean.f_82481_);
            }
        }
    }

    /**
     * The push toward a ring's centre for a body at the given point. It grows
     * with the square of the closeness, adds a sideways swirl and damps the
     * vertical part; outside the radius or too near the centre it is zero.
     */
    public static Vec3 lean(Vec3 body, Vec3 centre, double radius, double strength) {
        Vec3 to = centre.m_82546_(body);
        double d = to.m_82553_();
        // Inside NEAREST the division by d would blow up.
        if (d > radius || d < NEAREST) return Vec3.f_82478_;
        double closeness = 1.0 - d / radius;
        // With strength 2, radius 10 and d 5: closeness 0.5, fall 0.1, inward push 0.5 long.
        double fall = strength * closeness * closeness / d;
        double swirl = fall * SWIRL_SHARE;
        // The swirl pairs -z with x, a quarter turn in the horizontal plane. At the example above
        // it adds 0.275 sideways.
        return new Vec3(
            to.f_82479_ * fall - to.f_82481_ * swirl,
            to.f_82480_ * fall * LIFT_SHARE,
            to.f_82481_ * fall + to.f_82479_ * swirl);
    }

    private static boolean yields(Entity e) {
        return e.m_6084_()
            && !(e instanceof Player)
            && !e.m_5833_()
            && !e.f_19794_
            && !e.m_6095_().m_204039_(GargantuaTags.UNMOVED);
    }
}

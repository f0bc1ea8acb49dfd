package com.nortalio.gargantua.content.portal;

import com.nortalio.gargantua.content.omen.FirstRing;
import com.nortalio.gargantua.content.omen.Herald;
import com.nortalio.gargantua.content.omen.Omen;
import com.nortalio.gargantua.infrastructure.config.GargantuaConfig;
import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;
import com.nortalio.gargantua.infrastructure.registry.GargantuaTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The collapse when a seated eye opens an end portal: sound, particles and a pull toward the
 * portal's centre. The first such portal on a server also cries the omen and sends the herald.
 */
public final class Collapse {

    /** Height above the centre block's base at which the collapse is centred. */
    private static final double SURFACE_HEIGHT = 0.75;

    /** Share of the pull that is turned into upward lift. */
    private static final double LIFT_SHARE = 0.25;
    /** Entities closer than this to the centre are left alone. */
    private static final double NEAREST = 0.5;

    private Collapse() {
    }

    /** Plays the collapse: sound, particles and the pull; the first ring also cries the omen. */
    static void begin(ServerLevel level, BlockPos centreBlock) {
        Vec3 centre = surfaceOf(centreBlock);
        // A volume of 6 carries the sound well beyond the range of a volume-1 sound.
        level.m_6263_(null, centre.f_82479_, centre.f_82480_, centre.f_82481_, GargantuaSounds.COLLAPSE.get(),
                SoundSource.BLOCKS, 6.0f, 1.0f);
        // With a count of 0, one particle is sent and the offsets become its motion; all zero
        // leaves it still.
        level.m_8767_(GargantuaParticles.VOID_FLASH.get(), centre.f_82479_, centre.f_82480_ + 0.2, centre.f_82481_,
                0, 0, 0, 0, 0);
        // 120 particles, scattered up to 1.2 blocks sideways and 0.6 vertically, half a block
        // above the centre.
        level.m_8767_(ParticleTypes.f_123789_, centre.f_82479_, centre.f_82480_ + 0.5, centre.f_82481_, 120, 1.2,
                0.6, 1.2, 0.8);
        drag(level, centre);
        // The omen and herald follow only when FirstRing.claim returns true; the collapse itself
        // plays every time.
        if (FirstRing.claim(level.m_7654_())) {
            Omen.cry(level, centre);
            Herald.proclaim(level.m_7654_(), level.f_46441_);
        }
    }

    /** The point the collapse is centred on, above the given block. */
    public static Vec3 surfaceOf(BlockPos centreBlock) {
        return new Vec3(centreBlock.m_123341_() + 0.5, centreBlock.m_123342_() + SURFACE_HEIGHT,
                centreBlock.m_123343_() + 0.5);
    }

    /** Pulls nearby entities toward the centre, harder the closer they are; never the unmoved. */
    private static void drag(ServerLevel level, Vec3 centre) {
        double radius = GargantuaConfig.COLLAPSE_RADIUS.get();
        double strength = GargantuaConfig.COLLAPSE_STRENGTH.get();
        // A zero or negative radius or strength in the config turns the pull off.
        if (radius <= 0.0 || strength <= 0.0) {
            return;
        }
        // This box is a cube, so its corners lie beyond the radius; the distance check below drops
        // them.
        AABB reach = new AABB(centre, centre).m_82400_(radius);
        for (Entity entity : level.m_6249_(null, reach, Collapse::yields)) {
            Vec3 toward = centre.m_82546_(entity.m_20182_());
            double distance = toward.m_82553_();
            // Skipping very close entities also keeps speed / distance from blowing up near zero.
            if (distance > radius || distance < NEAREST) {
                continue;
            }
            // The pull falls off linearly: radius 8, strength 1 and distance 2 give speed 0.75,
            // and at the radius it is 0.
            double speed = strength * (1.0 - distance / radius);
            // Scaling by speed / distance turns toward into a vector of length speed.
            Vec3 push = toward.m_82490_(speed / distance);
            // Toward the centre, plus a small lift so entities are raised as they are pulled.
            entity.m_20256_(entity.m_20184_().m_82520_(
                    push.f_82479_, Math.abs(push.f_82480_) * LIFT_SHARE + speed * LIFT_SHARE, push.f_82481_));
            // Marks the motion change so it reaches the client; without it, players would not feel
            // the pull.
            entity.f_19864_ = true;
        }
    }

    private static boolean yields(Entity entity) {
        // Only living, non-spectator entities whose type is not tagged UNMOVED are pulled.
        return entity.m_6084_() && !entity.m_5833_() && !entity.m_6095_().m_204039_(GargantuaTags.UNMOVED);
    }
}

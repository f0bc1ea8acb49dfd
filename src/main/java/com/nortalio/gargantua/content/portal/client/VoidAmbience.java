/*
 * Runs once per client tick and draws the void's ambient particles and hum around the player. It
 * also nudges the player toward the nearest well. onClientTick checks squared distance from the
 * player's eye, then hands each nearby well to shed and each nearby gateway to stir, and calls hum
 * and lean last. Two pieces of static state are shared. The tick counter paces the hum. BEAMING
 * holds the gateways whose beam stood last tick, so stir can fire the opening burst once, and it
 * is replaced wholesale after all gateways are visited.
 */
package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.content.pull.Pull;
import com.nortalio.gargantua.infrastructure.config.GargantuaConfig;
import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

/**
 * The hum and the stir — what a well gives off when it is merely
 * standing there, run once per client tick.
 */
public final class VoidAmbience {

	private VoidAmbience() {}

	/**
	 * Range in blocks, always compared squared, so 40 becomes 1600 against m_82557_.
	 */
	private static final double MOTES_WITHIN = 40.0D;
	private static final int MOTES_PER_TICK = 2;
	/**
	 * A mote's distance is the well radius times 1.0 to 2.3, so radius 3 gives 3 to 6.9 blocks
	 * out.
	 */
	private static final double MOTE_NEAREST = 1.0D;
	private static final double MOTE_SPREAD = 1.3D;
	private static final double MOTE_HIGHEST = 1.9D;
	/** Out of this many ticks of the clock, the eye blinks. */
	private static final int EYE_SPARK_ODDS = 50;
	private static final double EYE_TOP = 1.02D;
	private static final int GATEWAY_MOTE_ODDS = 2;
	private static final double GATEWAY_RADIUS = 1.0D;
	private static final double GATEWAY_NEAREST = 0.75D;
	private static final double GATEWAY_SPREAD = 0.9D;
	private static final double GATEWAY_RISE = 0.7D;
	/** The height the sky-beam's sparks fill, at most. */
	private static final double BEAM_SPARK_REACH = 12.0D;
	private static final int OPENING_SPARKS = 24;
	private static final double HUM_WITHIN = 18.0D;
	/** The hum sounds once every this many client ticks. */
	private static final int HUM_EVERY_TICKS = 140;
	private static final float HUM_VOLUME = 0.9F;

	/**
	 * Packed BlockPos longs of gateways that had a beam on the previous tick.
	 */
	private static final Set<Long> BEAMING = new HashSet<>();

	private static int ticks;

	public static void onClientTick(TickEvent.ClientTickEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		ClientLevel level = minecraft.f_91073_;
		LocalPlayer player = minecraft.f_91074_;
		// Work is done only in the END phase, with a level and a player present.
		if (
				event.phase != TickEvent.Phase.END
				|| level == null
				|| player == null
				|| minecraft.m_91104_()
		) {
			return;
		}

		// This counts only ticks that pass the guard, so the hum's period is measured in those
		// ticks.
		ticks++;
		RandomSource random = level.f_46441_;
		Vec3 eye = player.m_146892_();

		for (VoidWells.Well well : VoidWells.all()) {
			if (well.centre().m_82557_(eye) > MOTES_WITHIN * MOTES_WITHIN) {
				continue;
			}
			shed(level, well, random);
		}

		for (VoidWells.SeatedEye seated : VoidWells.seatedEyes()) {
			BlockPos pos = seated.pos();
			// The random roll comes first, so the distance is measured only on the one-in-50 hits.
			if (
					random.m_188503_(EYE_SPARK_ODDS) == 0
					&& (Vec3.m_82512_(pos).m_82557_(eye) < MOTES_WITHIN * MOTES_WITHIN)
			) {
				Tinting.spawn(
						GargantuaParticles.VOID_SPARK.get(), seated.tint().pick(random.m_188501_()),
						pos.m_123341_() + 0.5D, pos.m_123342_() + EYE_TOP, pos.m_123343_() + 0.5D,
						(random.m_188500_() - 0.5D) * 0.02D, 0.03D + random.m_188500_() * 0.03D,
						(random.m_188500_() - 0.5D) * 0.02D
				);
			}
		}

		// This set is built fresh each tick. A gateway that leaves range or loses its beam drops
		// out, and its opening burst fires again when it returns.
		Set<Long> beaming = new HashSet<>();
		for (BlockPos pos : VoidWells.gateways()) {
			// A null gateway shader skips every gateway, which also empties BEAMING below.
			if (
					(Vec3.m_82512_(pos).m_82557_(eye) > MOTES_WITHIN * MOTES_WITHIN)
					|| (VoidVeil.gatewayShader() == null)
			) {
				continue;
			}
			stir(level, pos, random, beaming);
		}
		// Swapped only after the loop, so every stir call compares against last tick's set.
		BEAMING.clear();
		BEAMING.addAll(beaming);

		hum(level, eye);
		lean(level, player);
	}

	/** Motes shed around a well's rim, a few every tick. */
	private static void shed(ClientLevel level, VoidWells.Well well, RandomSource random) {
		Vec3 centre = well.centre();
		for (int i = 0; i < MOTES_PER_TICK; i++) {
			double angle = random.m_188500_() * (float) (Math.PI * 2.0D);
			double distance = well.radius() * (MOTE_NEAREST + random.m_188500_() * MOTE_SPREAD);
			// Motes sit 0.15 to 2.05 blocks above the centre.
			double height = 0.15D + random.m_188500_() * MOTE_HIGHEST;
			Tinting.spawn(
					GargantuaParticles.VOID_MOTE.get(), VoidBursts.ringColour(well, random),
					centre.f_82479_ + Math.cos(angle) * distance, centre.f_82480_ + height,
					centre.f_82481_ + Math.sin(angle) * distance, 0.0D, 0.0D, 0.0D
			);
		}
	}

	/**
	 * A gateway's ambience: now and then a mote circling it, and while
	 * its beam stands, a spark along the shaft — with a burst on the
	 * tick the beam first appears.
	 */
	private static void stir(
			ClientLevel level, BlockPos pos, RandomSource random, Set<Long> beaming
	) {
		Vec3 centre = Vec3.m_82512_(pos);

		// A gateway gets an orbiting mote on about one tick in two.
		if (random.m_188503_(GATEWAY_MOTE_ODDS) == 0) {
			orbit(centre, random);
		}

		GatewayBeams.Beam beam = GatewayBeams.of(level.m_7702_(pos), level, 0.0F);
		if (beam == null) {
			return;
		}

		// This key is added to this tick's set before the old set is checked, so open runs only on
		// the first beaming tick.
		beaming.add(pos.m_121878_());
		if (!BEAMING.contains(pos.m_121878_())) {
			open(centre, random);
		}

		// Sparks fall between minus and plus min(height, 12) around the centre. A beam of height
		// 30 gives -12 to +12, so some sparks sit below the block.
		double along = (random.m_188500_() - 0.5D) * 2.0D * Math.min(
				beam.height(),
				BEAM_SPARK_REACH
		);
		Tinting.spawn(
				GargantuaParticles.VOID_SPARK.get(), EyeTints.ENDER.pick(random.m_188501_()),
				centre.f_82479_ + random.m_188583_() * 0.05D, centre.f_82480_ + along,
				centre.f_82481_ + random.m_188583_() * 0.05D, 0.0D, 0.04D + random.m_188500_() * 0.06D,
				0.0D
		);
	}

	private static void orbit(Vec3 centre, RandomSource random) {
		double angle = random.m_188500_() * (float) (Math.PI * 2.0D);
		// The mote starts 0.75 to 1.65 blocks out, then circle pins it to radius 1.
		double distance = GATEWAY_NEAREST + random.m_188500_() * GATEWAY_SPREAD;
		Particle mote = Tinting.spawn(
				GargantuaParticles.VOID_MOTE.get(),
				EyeTints.ENDER.pick(random.m_188501_()),
				centre.f_82479_ + Math.cos(angle) * distance,
				centre.f_82480_ + (random.m_188500_() - 0.5D) * 2.0D * GATEWAY_RISE,
				centre.f_82481_ + Math.sin(angle) * distance, 0.0D, 0.0D, 0.0D
		);
		// Only a spawned VoidMote is set circling. Any other result is left as spawned.
		if (mote instanceof VoidMote orbiting) {
			orbiting.circle(centre, GATEWAY_RADIUS);
		}
	}

	/** The flash that marks the line coming alight — fired once, on the lighting. */
	private static void open(Vec3 centre, RandomSource random) {
		Tinting.spawn(
				GargantuaParticles.VOID_FLASH.get(), EyeTints.ENDER.bright(), centre.f_82479_, centre.f_82480_,
				centre.f_82481_, 0.0D, 0.0D, 0.0D
		);
		for (int i = 0; i < OPENING_SPARKS; i++) {
			double angle = random.m_188500_() * (float) (Math.PI * 2.0D);
			// Each spark moves outward horizontally at 0.08 to 0.2 per tick, with a small random
			// vertical drift.
			double speed = 0.08D + random.m_188500_() * 0.12D;
			Tinting.spawn(
					GargantuaParticles.VOID_SPARK.get(), EyeTints.ENDER.pick(random.m_188501_()),
					centre.f_82479_, centre.f_82480_, centre.f_82481_, Math.cos(angle) * speed,
					(random.m_188500_() - 0.5D) * 0.08D, Math.sin(angle) * speed
			);
		}
	}

	private static void hum(ClientLevel level, Vec3 eye) {
		// ticks is incremented before this check, so the first hum plays on counted tick 140, then
		// on 280, and so on.
		if (ticks % HUM_EVERY_TICKS != 0) {
			return;
		}
		// The sound plays from the centre of the nearest well within 18 blocks, if there is one.
		VoidWells.Well well = VoidWells.nearest(eye, HUM_WITHIN);
		if (well == null) {
			return;
		}
		Vec3 centre = well.centre();
		level.m_7785_(
				centre.f_82479_, centre.f_82480_, centre.f_82481_, GargantuaSounds.HUM.get(), SoundSource.AMBIENT,
				HUM_VOLUME, 1.0F, false
		);
	}

	private static void lean(ClientLevel level, LocalPlayer player) {
		double radius = GargantuaConfig.PULL_RADIUS.get();
		double strength = GargantuaConfig.PULL_STRENGTH.get();
		// The pull is skipped when the config disables it or gives a non-positive radius or
		// strength, in level Level.f_46430_, or under either player flag checked here.
		if (
				(!GargantuaConfig.PULL_PLAYERS.get())
				|| (radius <= 0.0D)
				|| (strength <= 0.0D)
				|| (level.m_46472_() == Level.f_46430_)
				|| (player.m_5833_())
				|| (player.m_150110_().f_35935_)
		) {
			return;
		}
		// The pull is measured from a point raised by half of m_20206_ above the player's
		// position.
		Vec3 body = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
		VoidWells.Well well = VoidWells.nearest(body, radius);
		if (well == null) {
			return;
		}
		// The lean is added to the current velocity, so it builds up tick by tick rather than
		// replacing movement.
		player.m_20256_(
				player.m_20184_().m_82549_(
						Pull.lean(body, well.centre(), radius, strength)
				)
		);
	}
}

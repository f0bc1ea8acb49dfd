package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * The showers a well throws on its own account: the spark that takes
 * an eye the moment it is seated, and the storm of them when a well
 * goes out for good.
 */
final class VoidBursts {

	private VoidBursts() {}

	private static final int SEAT_SPARKS = 14;
	private static final int COLLAPSE_SPARKS = 160;
	private static final double EYE_TOP = 0.95D;
	/** Bursts further than this from the player are not drawn. */
	private static final double BURST_REACH = 64.0D;

	/**
	 * A ring-mote's colour, picked from the well's own palette, or the
	 * Ender tint when the well has none. Shared by the brink's steady
	 * shed and the collapse's burst so the two never disagree.
	 */
	static int ringColour(VoidWells.Well well, RandomSource random) {
		// An empty palette falls back to ENDER, which also keeps the index draw away from a zero
		// bound.
		EyeTints.Tint tint = well.tints().isEmpty()
				? EyeTints.ENDER
				: well.tints().get(random.m_188503_(well.tints().size()));
		return tint.pick(random.m_188501_());
	}

	/**
	 * The spark that takes an eye the moment it is seated: a scatter
	 * of matching light off the top of the block.
	 */
	static void seated(ClientLevel level, VoidWells.SeatedEye eye) {
		BlockPos pos = eye.pos();
		// The distance check runs before any random draw, so a burst out of range costs nothing.
		if (!near(Vec3.m_82512_(pos))) {
			return;
		}
		RandomSource random = level.f_46441_;
		for (int i = 0; i < SEAT_SPARKS; i++) {
			Tinting.spawn(
					GargantuaParticles.VOID_SPARK.get(), eye.tint().pick(random.m_188501_()),
					pos.m_123341_() + 0.5D + random.m_188583_() * 0.18D, pos.m_123342_() + EYE_TOP
					+ random.m_188583_() * 0.08D, pos.m_123343_() + 0.5D
					+ random.m_188583_() * 0.18D, random.m_188583_() * 0.06D,
					Math.abs(random.m_188583_()) * 0.06D, random.m_188583_() * 0.06D
			);
		}
	}

	/** The end of a well: a storm of sparks thrown out from its centre. */
	static void collapsed(ClientLevel level, VoidWells.Well well) {
		Vec3 centre = well.centre();
		if (!near(centre)) {
			return;
		}
		RandomSource random = level.f_46441_;
		// Spread has a floor of 1, so a well with a tiny or zero radius still throws a visible
		// spread. Sparks start within about 0.4 × spread of the centre.
		double spread = Math.max(well.radius(), 1.0D);
		for (int i = 0; i < COLLAPSE_SPARKS; i++) {
			double angle = random.m_188500_() * (float) (Math.PI * 2.0D);
			double speed = 0.15D + random.m_188500_() * 0.35D;
			Tinting.spawn(
					GargantuaParticles.VOID_SPARK.get(), ringColour(well, random),
					centre.f_82479_ + random.m_188583_() * spread * 0.4D, centre.f_82480_ + 0.3D
					+ random.m_188583_() * 0.2D, centre.f_82481_ + random.m_188583_() * spread * 0.4D,
					Math.cos(angle) * speed, 0.05D + random.m_188500_() * 0.2D,
					Math.sin(angle) * speed
			);
		}
	}

	private static boolean near(Vec3 at) {
		Minecraft minecraft = Minecraft.m_91087_();
		// With no player, nothing counts as near and no burst is drawn.
		return minecraft.f_91074_ != null && minecraft.f_91074_.m_20182_().m_82509_(at, BURST_REACH);
	}
}

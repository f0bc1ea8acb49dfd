package com.nortalio.gargantua.content.portal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

/** Small geometry helpers for drawing the void's faces. */
final class VoidFaces {

	private VoidFaces() {}

	/** Client ticks in a second. */
	private static final float TICKS_PER_SECOND = 20.0F;

	/** Shader time wraps back to zero after this many seconds. */
	private static final float TIME_WRAP_SECONDS = 3600.0F;

	/** Ticks as seconds, shifted by `offset` and wrapped at TIME_WRAP_SECONDS. */
	static float seconds(float ticks, float offset) {
		// Wrapping at 3600 seconds keeps the float small enough to stay precise in the shader.
		// 80000 ticks is 4000 seconds, which wraps to 400. A negative total stays negative under
		// %.
		return (ticks / TICKS_PER_SECOND
				+ offset) % TIME_WRAP_SECONDS;
	}

	/**
	 * A flat face at a fixed height from the given corners; `u` and `v`
	 * are shifted by each corner, scaled by `reach`.
	 */
	static void flat(
			VertexConsumer consumer, PoseStack.Pose pose, float y, float[][] corners,
			Direction facing, float u, float v, float reach
	) {
		for (float[] corner : corners) {
			// Each corner is an (x, z) pair; y is the same for all of them.
			vertex(consumer, pose, corner[0], y, corner[1], u + corner[0] * reach, v + corner[1] * reach, facing);
		}
	}

	/** The middle of a face, relative to the centre of the unit cube. */
	static Vector3f centre(Direction facing) {
		return facing.m_253071_().mul(0.5F);
	}

	/** One axis to spread the face over. */
	static Vector3f across(Direction facing) {
		// X is used for faces pointing up or down and Y otherwise, so this axis is never parallel
		// to the normal.
		return facing.m_122434_() == Direction.Axis.Y ? new Vector3f(1.0F, 0.0F, 0.0F) : new Vector3f(0.0F, 1.0F, 0.0F);
	}

	/** The other. Always a right angle to the other two. */
	static Vector3f along(Direction facing) {
		// The cross product of the normal and across, both unit length and at right angles, is
		// unit length and perpendicular to each.
		return new Vector3f(facing.m_253071_()).cross(across(facing));
	}

	/** One face of the unit cube, corners taken in AROUND order. */
	static void cubeFace(
			VertexConsumer consumer, PoseStack.Pose pose, Direction facing
	) {
		Vector3f normal = facing.m_253071_();
		Vector3f across = across(facing);
		Vector3f along = along(facing);

		for (float[] corner : AROUND) {
			// Starting at the cube's centre and stepping half the normal puts the face on the
			// cube's surface. The corners then span ±0.5 along the two face axes.
			float x = 0.5F + 0.5F * normal.x() + corner[0] * across.x() + corner[1] * along.x();
			float y = 0.5F + 0.5F * normal.y() + corner[0] * across.y() + corner[1] * along.y();
			float z = 0.5F + 0.5F * normal.z() + corner[0] * across.z() + corner[1] * along.z();

			// Shifting the corners by 0.5 maps them to 0..1 across the face.
			vertex(consumer, pose, x, y, z, corner[0] + 0.5F, corner[1] + 0.5F, facing);
		}
	}

	/** The four corners of a face, in winding order. */
	private static final float[][] AROUND = {
			{-0.5F, -0.5F}, {0.5F, -0.5F}, {0.5F, 0.5F}, {-0.5F, 0.5F}
	};

	private static void vertex(
			VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float u,
			float v, Direction facing
	) {
		consumer.m_252986_(pose.m_252922_(), x, y, z)
				.m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_)
				// Full brightness, block and sky.
				.m_85969_(VoidParticle.FULL_BRIGHT)
				.m_252939_(pose.m_252943_(), facing.m_122429_(), facing.m_122430_(), facing.m_122431_())
				.m_5752_();
	}
}

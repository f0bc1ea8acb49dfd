package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.GargantuaMod;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * A little painter's table for the veil's own math: a shader field
 * painted into a small offscreen texture, registered under its own
 * name so other renderers can sample it.
 */
public final class VoidCanvas {

	private VoidCanvas() {}

	/** Canvas resolution, in texels per block across the painted reach. */
	public static final int TEXELS_PER_BLOCK = 64;

	private static final int SMALLEST = 16;
	private static final int LARGEST = 1024;

	/** A canvas left unpainted for this many frames is discarded. */
	private static final int FORGET_AFTER_FRAMES = 200;

	/** One canvas per painter, keyed by whatever the painter hands in. */
	private static final Map<Object, Canvas> CANVASES = new HashMap<>();

	/** Names of discarded canvases, dealt out again before new ones are made. */
	private static final Deque<ResourceLocation> FREE_NAMES = new ArrayDeque<>();
	/**
	 * This only grows when no freed name is waiting.
	 */
	private static int named;

	private static long frame;

	/** One canvas: an offscreen target of its own, bound as a texture under its own name. */
	private static final class Canvas extends AbstractTexture {

		private final RenderTarget target;
		private final ResourceLocation name;

		/**
		 * -1 means never painted. It can never equal a real frame, so the first paint always
		 * draws.
		 */
		private long paintedFrame = -1L;

		private Canvas(int size, ResourceLocation name) {
			this.target = new TextureTarget(size, size, false, Minecraft.f_91002_);
			this.name = name;
		}

		@Override
		public int m_117963_() {
			return target.m_83975_();
		}

		/** It is only ever written by `draw`. */
		@Override
		public void m_6704_(ResourceManager resources) {}

		/** Nothing to release here; the target is freed when the canvas is discarded. */
		@Override
		public void m_117964_() {}

		/**
		 * The canvas is resized only when the size changes, since reach may differ from one frame
		 * to the next.
		 */
		private void fit(int size) {
			if ((target.f_83915_ != size) || (target.f_83916_ != size)) {
				target.m_83941_(size, size, Minecraft.f_91002_);
			}
		}
	}

	/** The frame counter, and the reap. */
	public static void onRenderTick(TickEvent.RenderTickEvent event) {
		if (event.phase == TickEvent.Phase.START) {
			frame++;
			return;
		}
		for (Iterator<Canvas> canvases = CANVASES.values().iterator(); canvases.hasNext();) {
			Canvas canvas = canvases.next();
			// Canvases are reaped at the END phase. One unpainted for more than 200 frames is
			// freed, and its name goes back for the next canvas to register over.
			if (!(frame - canvas.paintedFrame > FORGET_AFTER_FRAMES)) {
				continue;
			}
			discard(canvas);
			canvases.remove();
		}
	}

	/** Every canvas is dropped on logout, on the render thread. */
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		// Deferred to the render thread, where the map is otherwise used, so the GL targets are
		// freed on the thread that owns them.
		RenderSystem.recordRenderCall(
				() -> {
					CANVASES.values().forEach(VoidCanvas::discard);
					CANVASES.clear();
				}
		);
	}

	/**
	 * The texture `painter`'s field looks like, inside `reach` blocks,
	 * painted at most once a frame. Its size follows the reach,
	 * clamped between SMALLEST and LARGEST.
	 */
	public static ResourceLocation paint(
			Object painter, double reach, ShaderInstance shader, Consumer<ShaderInstance> uniforms
	) {
		// size = round(2 × reach × 64), clamped to 16..1024. A reach of 3 gives 384, a reach of 10
		// gives 1280 cut to 1024, and a reach of 0.1 gives 13 raised to 16.
		int size = Mth.m_14045_(
				(int) Math.round(2.0D * reach * TEXELS_PER_BLOCK),
				SMALLEST, LARGEST
		);
		// Captured before the target is made, resized or bound, as each of those changes the
		// viewport and binding changes the framebuffer. Both are put back after painting.
		int previousFramebuffer = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
		int[] viewport = new int[4];
		GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
		// size only takes effect here for a new canvas; fit below resizes one that already exists.
		Canvas canvas = CANVASES.computeIfAbsent(painter, unused -> create(size));
		// A second request in the same frame returns the picture already painted. Its uniforms are
		// not applied, so it gets the first painter's result.
		if (canvas.paintedFrame == frame) {
			return canvas.name;
		}
		canvas.paintedFrame = frame;

		canvas.fit(size);
		uniforms.accept(shader);
		draw(canvas.target, (float) reach, shader, previousFramebuffer, viewport);

		return canvas.name;
	}

	private static Canvas create(int size) {
		// Freed names are reused last-in first-out before a new number is taken.
		ResourceLocation name = FREE_NAMES.isEmpty()
				? GargantuaMod.id("canvas/" + named++)
				: FREE_NAMES.pop();
		Canvas canvas = new Canvas(size, name);
		Minecraft.m_91087_().m_91097_().m_118495_(name, canvas);
		return canvas;
	}

	private static void discard(Canvas canvas) {
		// Free the target's buffers and give the name back for reuse.
		canvas.target.m_83930_();
		FREE_NAMES.push(canvas.name);
	}

	/** A full-screen quad into `target`, in the field's coordinates. */
	private static void draw(RenderTarget target, float reach, ShaderInstance shader, int previousFramebuffer,
			int[] viewport) {
		target.m_83947_(true);

		// Identity projection and model-view while painting.
		RenderSystem.backupProjectionMatrix();
		RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);

		PoseStack view = RenderSystem.getModelViewStack();
		view.m_85836_();
		view.m_166856_();
		RenderSystem.applyModelViewMatrix();

		// Depth plays no part in painting the field.
		RenderSystem.disableDepthTest();

		RenderSystem.setShader(() -> shader);
		BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		// The quad fills clip space from -1 to 1, while texture coordinates run from -reach to
		// reach. The shader therefore sees block offsets from the centre.
		buffer.m_5483_(-1, -1, 0).m_7421_(-reach, -reach).m_5752_();
		buffer.m_5483_(1, -1, 0).m_7421_(reach, -reach).m_5752_();
		buffer.m_5483_(1, 1, 0).m_7421_(reach, reach).m_5752_();
		buffer.m_5483_(-1, 1, 0).m_7421_(-reach, reach).m_5752_();
		BufferUploader.m_231202_(buffer.m_231175_());

		// Leave blend and depth the way the game expects them.
		RenderSystem.disableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableDepthTest();

		// This pops the pose pushed before painting; the push and pop must stay paired.
		view.m_85849_();
		RenderSystem.applyModelViewMatrix();
		RenderSystem.restoreProjectionMatrix();

		// Hand back the framebuffer that was bound before painting, not
		// the game's main one, and restore the viewport with it.
		Minecraft.m_91087_().m_91385_().m_83947_(false);
		GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousFramebuffer);
		GlStateManager._viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
	}
}

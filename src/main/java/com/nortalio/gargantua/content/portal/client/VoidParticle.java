package com.nortalio.gargantua.content.portal.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * The perimeter's two particle kinds.
 * <p>
 * {@link Kind#SPARK} is a small spinning ember that keeps its spawn velocity, slows under
 * friction, shrinks and fades out. {@link Kind#FLASH} is a stationary burst of light that
 * swells and fades with age. Both are drawn additively at full brightness.
 */
public final class VoidParticle extends TextureSheetParticle {

    /**
     * Packed light with block and sky both at 15, so particles ignore the light where they are.
     */
    static final int FULL_BRIGHT = 0xF000F0;

    private final SpriteSet sprites;
    private final Kind kind;
    private final float fullSize;

    VoidParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                 SpriteSet sprites, Kind kind) {
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        this.kind = kind;

        // Only sparks obey the sender's velocity; flashes are stationary.
        boolean still = kind == Kind.FLASH;
        // Sparks add up to ±0.01 per axis to the sent motion, if the draw lies in 0..1, so a burst
        // spreads instead of moving in lockstep.
        this.f_107215_ = still ? 0.0 : dx + (f_107223_.m_188500_() - 0.5) * 0.02;
        this.f_107216_ = still ? 0.0 : dy + (f_107223_.m_188500_() - 0.5) * 0.02;
        this.f_107217_ = still ? 0.0 : dz + (f_107223_.m_188500_() - 0.5) * 0.02;

        this.f_107226_ = kind.gravity;
        this.f_172258_ = kind.friction;
        // The +1 keeps longestLife reachable: for SPARK the bound is 26 - 12 + 1 = 15. A
        // longestLife below shortestLife would make the bound zero or less.
        this.f_107225_ = kind.shortestLife + f_107223_.m_188503_(kind.longestLife - kind.shortestLife + 1);
        // With a draw in 0..1 the factor spans 0.75 to 1.25, so SPARK sizes fall between about
        // 0.098 and 0.163.
        this.fullSize = kind.size * (0.75f + f_107223_.m_188501_() * 0.5f);
        // Flashes start at 30%, the same 0.3 the FLASH curve in the tick starts from, so there is
        // no jump.
        this.f_107663_ = still ? fullSize * 0.3f : fullSize;
        this.f_107219_ = false;
        this.f_107231_ = still ? 0.0f : f_107223_.m_188501_() * ((float) Math.PI * 2f);
        this.f_107204_ = f_107231_;

        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (f_107220_) return;

        // Advance the sprite frame with age.
        m_108339_(sprites);

        float life = (float) f_107224_ / f_107225_;
        f_107204_ = f_107231_;
        // The step shrinks to nothing as life nears 1, so sparks slow their spin.
        f_107231_ += kind.spin * (1.0f - life);

        switch (kind) {
            case SPARK -> {
                f_107230_ = 1.0f - life;                                   // fades out over its life
                f_107663_ = fullSize * (1.0f - life * 0.7f);
            }
            case FLASH -> {
                // Grows from 0.3x to 3.7x full size, fast at first. At a quarter of its life it is
                // already 2.0x while alpha is still 0.9375.
                f_107663_ = fullSize * (0.3f + 3.4f * (float) Math.sqrt(life));
                f_107230_ = 1.0f - life * life;
            }
        }
    }

    @Override
    protected int m_6355_(float partialTick) {
        return FULL_BRIGHT;
    }

    @Override
    @NotNull
    public ParticleRenderType m_7556_() {
        // Both kinds set light, so every particle currently draws with LIGHT.
        return kind.light ? LIGHT : ParticleRenderType.f_107431_;
    }

    /** Additive sheet without depth writes: over black nothing changes, over terrain it brightens. */
    static final ParticleRenderType LIGHT = new ParticleRenderType() {
        @Override
        public void m_6505_(@NotNull BufferBuilder buffer, @NotNull TextureManager textures) {
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            RenderSystem.enableBlend();
            // Source times alpha plus destination: adds light and never darkens.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(@NotNull Tesselator tesselator) {
            // Draw first, then restore blend and depth for whatever renders next.
            tesselator.m_85914_();
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "gargantua:light";
        }
    };

    /** The two kinds and their physics. */
    public enum Kind {
        // Ember: spins, shrinks and fades over its life.
        SPARK(0.0f, 0.86f, 12, 26, 0.13f, 0.20f, true),
        // Burst: loses opacity as it expands; under a second of light.
        FLASH(0.0f, 1.00f, 12, 14, 1.10f, 0.00f, true);

        final float gravity;
        final float friction;
        final int shortestLife;
        final int longestLife;
        final float size;
        final float spin;
        final boolean light;

        Kind(float gravity, float friction, int shortestLife, int longestLife,
             float size, float spin, boolean light) {
            this.gravity = gravity;
            this.friction = friction;
            this.shortestLife = shortestLife;
            this.longestLife = longestLife;
            this.size = size;
            this.spin = spin;
            this.light = light;
        }
    }

    /** One provider per kind; registration binds each to its particle type. */
    public record Provider(SpriteSet sprites, Kind kind) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                double x, double y, double z, double dx, double dy, double dz) {
            return new VoidParticle(level, x, y, z, dx, dy, dz, sprites, kind);
        }
    }
}

// Stand-in for Minecraft 1.20.1's TextureSheetParticle: a particle drawn as one sprite quad.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_;
    private ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1f * (f_107223_.m_188501_() * 0.5f + 0.5f) * 2.0f;
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        // Velocity is kept as given, where Minecraft's particle constructor adds random spread to
        // it and rescales it.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    public void m_108339_(SpriteSet sprites) { sprite = sprites.get(f_107224_, f_107225_); }

    public ResourceLocation sprite() { return sprite; }

    public float size() { return f_107663_; }

    /** A square of quadSize around the particle, facing +z, tinted and lit. */
    @Override public void render(VertexConsumer buffer, float partialTick) {
        double x = f_107209_ + (f_107212_ - f_107209_) * partialTick;
        double y = f_107210_ + (f_107213_ - f_107210_) * partialTick;
        double z = f_107211_ + (f_107214_ - f_107211_) * partialTick;
        int light = m_6355_(partialTick);
        // The quad never turns toward the camera, where Minecraft rotates it to face the camera.
        float[][] corners = {{-1, -1, 1, 1}, {-1, 1, 1, 0}, {1, 1, 0, 0}, {1, -1, 0, 1}};
        for (float[] c : corners) {
            buffer.m_5483_(x + c[0] * f_107663_, y + c[1] * f_107663_, z).m_7421_(c[2], c[3])
                    .m_85950_(rCol, gCol, bCol, f_107230_).m_85969_(light).m_5752_();
        }
    }
}

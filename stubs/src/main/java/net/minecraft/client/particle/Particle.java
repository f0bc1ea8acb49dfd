// Stand-in for Minecraft 1.20.1's Particle: position, motion, age and look of one client particle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_;
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107230_ = 1.0f;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98f;
    protected float rCol = 1.0f, gCol = 1.0f, bCol = 1.0f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.f_107223_ = level.f_46441_;
        // The real lifetime is 4 / (nextFloat · 0.9 + 0.1), cast to int, so it ranges over 4 to
        // 40. Here it is 20 to 39.
        this.f_107225_ = 20 + f_107223_.m_188503_(20);
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        // The motion is taken as given, where the real constructor randomises and rescales it and
        // adds to dy.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_107274_() { f_107220_ = true; }

    public boolean isAlive() { return !f_107220_; }

    /** Ages; past its lifetime it is removed, else it falls by gravity, moves and slows by friction. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        // The move has no collision and no ground check, so nothing stops the particle and the
        // real 0.7 ground friction never applies.
        m_107264_(f_107212_ + f_107215_, f_107213_ + f_107216_, f_107214_ + f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    /**
     * This is always full bright, where the real value comes from the level's light at the
     * particle.
     */
    protected int m_6355_(float partialTick) { return 0xF000F0; }

    public abstract ParticleRenderType m_7556_();

    /** Adds this particle's vertices to the batch of its render type. */
    public abstract void render(VertexConsumer buffer, float partialTick);

    public double x() { return f_107212_; }

    public double y() { return f_107213_; }

    public double z() { return f_107214_; }

    public double[] motion() { return new double[] {f_107215_, f_107216_, f_107217_}; }

    public float[] colour() { return new float[] {rCol, gCol, bCol, f_107230_}; }

    public float roll() { return f_107231_; }

    public int age() { return f_107224_; }

    public int lifetime() { return f_107225_; }
}

// Stand-in for Minecraft 1.20.1's Entity: a body in a level with a position and a motion.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** hurtMarked: the motion changed and must reach the client. */
    public boolean f_19864_;
    /** noPhysics. */
    public boolean f_19794_;

    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 motion = Vec3.f_82478_;
    private boolean alive = true;
    private boolean spectator;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** A plain entity of a type, e.g. a pig. */
    public static Entity of(EntityType<?> type, Level level) { return new Entity(type, level) {}; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public Vec3 m_20182_() { return position; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_); }

    /**
     * Eye height is 0.85 of the body height for every type, so a player's is 1.53, not vanilla's
     * 1.62.
     */
    public Vec3 m_146892_() { return position.m_82520_(0, m_20206_() * 0.85, 0); }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 motion) { this.motion = motion; }

    /** push: adds to the motion only. */
    public void m_5997_(double x, double y, double z) {
        motion = motion.m_82520_(x, y, z);
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(position.f_82479_ - half, position.f_82480_, position.f_82481_ - half,
                position.f_82479_ + half, position.f_82480_ + type.height(), position.f_82481_ + half);
    }

    public float m_20206_() { return type.height(); }

    public boolean m_6084_() { return alive; }

    /**
     * Only clears the alive flag; vanilla's kill also removes the entity from its level.
     */
    public void kill() { alive = false; }

    public boolean m_5833_() { return spectator; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    public EntityType<?> m_6095_() { return type; }

    public double m_20238_(Vec3 point) { return position.m_82557_(point); }
}

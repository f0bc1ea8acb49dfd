// Stand-in for Minecraft 1.20.1's TheEndGatewayBlockEntity: spawn beam and teleport cooldown.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class TheEndGatewayBlockEntity extends TheEndPortalBlockEntity {
    private static final int SPAWN_TICKS = 200;
    private static final int COOLDOWN_TICKS = 40;

    private long age;
    private int cooldown;

    public TheEndGatewayBlockEntity(BlockPos pos) { super(BlockEntityType.f_58937_, pos); }

    public boolean m_59971_() { return age < SPAWN_TICKS; }

    public boolean m_59972_() { return cooldown > 0; }

    public float m_59933_(float partialTick) { return Math.min(1.0f, Math.max(0.0f, (age + partialTick) / SPAWN_TICKS)); }

    public float m_59967_(float partialTick) { return Math.min(1.0f, Math.max(0.0f, 1.0f - (cooldown - partialTick) / COOLDOWN_TICKS)); }

    /** A face shows where no block stands beside it. */
    @Override public boolean m_6665_(Direction face) {
        return m_58904_() == null || m_58904_().m_8055_(m_58899_().m_121945_(face)).isAir();
    }

    /** Starts the cooldown, as a teleport does. */
    public void coolDown() { cooldown = COOLDOWN_TICKS; }

    /**
     * Never starts a cooldown by itself; Minecraft's gateway also starts one every 2400 ticks of
     * age.
     */
    @Override public void tick() {
        age++;
        if (cooldown > 0) cooldown--;
    }
}

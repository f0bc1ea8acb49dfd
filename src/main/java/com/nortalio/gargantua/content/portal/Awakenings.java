package com.nortalio.gargantua.content.portal;

import com.nortalio.gargantua.foundation.tasks.ServerTasks;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Watches eyes being seated: a right click with an item on an empty eye frame is checked again a
 * tick later, and if an eye now sits in the frame a sound plays and any end portal it opened nearby
 * begins its collapse.
 */
public final class Awakenings {

    private Awakenings() {
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only server levels act, and only when the click holds an item; an empty hand cannot seat
        // an eye. Forge posts this for each hand in turn, so once the main hand held an item, the
        // off hand's post would queue the same check twice.
        if (!(event.getLevel() instanceof ServerLevel level) || event.getItemStack().m_41619_()
                || event.getHand() == InteractionHand.OFF_HAND && !event.getEntity().m_21205_().m_41619_()) {
            return;
        }
        // Immutable copy, because the position is kept until the delayed check runs.
        BlockPos frame = event.getPos().m_7949_();
        BlockState before = level.m_8055_(frame);
        // Frames that already hold an eye are skipped, so clicking a full frame never replays the
        // collapse.
        if (!EyeFrames.isFrame(before) || EyeFrames.seatedEye(before).isPresent()) {
            return;
        }
        // One tick later: only once the insert is real can an absent eye be ruled out.
        ServerTasks.later(1, () -> seated(level, frame));
    }

    private static void seated(ServerLevel level, BlockPos frame) {
        // The chunk may have unloaded during the tick; if so, the frame is not read.
        if (!level.m_46749_(frame) || EyeFrames.seatedEye(level.m_8055_(frame)).isEmpty()) {
            return;
        }
        // Pitch varies between 0.9 and 1.1.
        level.m_5594_(null, frame, GargantuaSounds.EYE_SEATED.get(), SoundSource.BLOCKS, 1.0f,
                0.9f + level.f_46441_.m_188501_() * 0.2f);
        PortalRing.openCentre(level, frame).ifPresent(centre -> Collapse.begin(level, centre));
    }
}

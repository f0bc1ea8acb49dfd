// Stand-in for Minecraft 1.20.1's TheEndPortalRenderer: plain, records what it is asked; logs each vanilla portal draw.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;

public class TheEndPortalRenderer<T extends TheEndPortalBlockEntity> implements BlockEntityRenderer<T> {
    /** One vanilla draw: which renderer, the block, the faces it said to draw, and the call's numbers. */
    public record VanillaDraw(String renderer, BlockPos pos, List<Direction> faces, float partialTick, int light, int overlay) {}

    private static final List<VanillaDraw> DRAWS = new ArrayList<>();

    public TheEndPortalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(T portal, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Only lists the faces m_6665_ accepts; Minecraft draws those faces with the portal render
        // type, while nothing reaches the buffers here.
        List<Direction> faces = new ArrayList<>();
        for (Direction facing : Direction.values()) {
            if (portal.m_6665_(facing)) faces.add(facing);
        }
        DRAWS.add(new VanillaDraw(kind(), portal.m_58899_(), List.copyOf(faces), partialTick, light, overlay));
    }

    protected String kind() { return "end_portal"; }

    public static List<VanillaDraw> vanillaDraws() { return Collections.unmodifiableList(new ArrayList<>(DRAWS)); }

    public static void reset() { DRAWS.clear(); }
}

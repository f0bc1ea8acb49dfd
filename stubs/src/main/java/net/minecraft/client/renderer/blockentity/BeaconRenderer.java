// Stand-in for Minecraft 1.20.1's BeaconRenderer: plain, records what it is asked; logs every beam with all its arguments.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public final class BeaconRenderer {
    /** One beam: the pose matrix at the call (a copy), and every other argument. */
    public record Beam(Matrix4f pose, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
                       float textureScale, long gameTime, int yOffset, int height, float[] color,
                       float beamRadius, float glowRadius) {}

    private static final List<Beam> BEAMS = new ArrayList<>();

    private BeaconRenderer() {}

    public static void m_112184_(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
                                 float textureScale, long gameTime, int yOffset, int height, float[] color,
                                 float beamRadius, float glowRadius) {
        // Draws nothing, where Minecraft writes beam quads into the buffers; pose and color are
        // copied so later edits leave the record unchanged.
        BEAMS.add(new Beam(new Matrix4f(pose.m_85850_().m_252922_()), buffers, texture, partialTick, textureScale,
                gameTime, yOffset, height, color.clone(), beamRadius, glowRadius));
    }

    public static List<Beam> beams() { return Collections.unmodifiableList(new ArrayList<>(BEAMS)); }

    public static void reset() { BEAMS.clear(); }
}

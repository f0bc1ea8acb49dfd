// Stand-in for Minecraft 1.20.1's MultiBufferSource: plain, records what it is asked; hands out one buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Keeps one begun BufferBuilder per render type, so what was drawn into each can be read. */
    final class Recorder implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each type gets its own buffer, begun once in that type's mode and format, and no
            // buffer is ever ended or drawn here.
            return buffers.computeIfAbsent(type, t -> {
                BufferBuilder builder = new BufferBuilder();
                builder.m_166779_(t.mode(), t.format());
                return builder;
            });
        }

        public Map<RenderType, BufferBuilder> buffers() { return Collections.unmodifiableMap(buffers); }

        /** The vertices drawn into that type so far (empty if never asked for). */
        public List<BufferBuilder.Vertex> vertices(RenderType type) {
            BufferBuilder builder = buffers.get(type);
            return builder == null ? List.of() : builder.vertices();
        }

        public void clear() { buffers.clear(); }
    }
}

// Stand-in for Forge 47 EntityRenderersEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {}

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public RegisterRenderers() {}

        /** A later registration for the same type replaces the earlier one. */
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                        BlockEntityRendererProvider<T> provider) {
            // Only keeps the provider in this event; Forge passes it on to
            // BlockEntityRenderers.register.
            renderers.put(type, provider);
        }

        /** Plain: every provider registered, by block entity type. */
        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers() {
            return Collections.unmodifiableMap(renderers);
        }
    }
}

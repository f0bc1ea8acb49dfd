// Stand-in for Minecraft 1.20.1's BlockEntityRendererProvider: plain, records what it is asked; makes a renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** Creates the renderer [create]. */
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        /**
         * Carries nothing, where Minecraft's context holds the game's render dispatchers, models
         * and font.
         */
        public Context() {}
    }
}

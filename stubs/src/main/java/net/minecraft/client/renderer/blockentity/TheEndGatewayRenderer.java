// Stand-in for Minecraft 1.20.1's TheEndGatewayRenderer: plain, records what it is asked; logs vanilla gateway draws with the portal's.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

public class TheEndGatewayRenderer extends TheEndPortalRenderer<TheEndGatewayBlockEntity> {
    public TheEndGatewayRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Adds no beam, where Minecraft's gateway renderer draws one while the gateway spawns or cools
     * down.
     */
    @Override
    protected String kind() { return "end_gateway"; }
}

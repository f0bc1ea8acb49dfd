// Stand-in for Forge 47 RegisterShadersEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /** Hands the shader to onLoad at once. */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoad) {
        // Forge instead stores the pair and runs onLoad once shaders finish loading.
        onLoad.accept(shader);
    }
}

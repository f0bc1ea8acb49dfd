// Stand-in for Forge 47 RegisterShadersEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;
    private final List<ShaderInstance> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /** Records the shader and hands it to onLoad at once. */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoad) {
        shaders.add(shader);
        onLoad.accept(shader);
    }

    /** Plain: the shaders registered, in order. */
    public List<ShaderInstance> shaders() {
        return Collections.unmodifiableList(shaders);
    }
}

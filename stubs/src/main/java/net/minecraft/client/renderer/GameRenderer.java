// Stand-in for Minecraft 1.20.1's GameRenderer: plain, records what it is asked; holds the main camera and the vanilla position-tex-colour program.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;
import org.lwjgl.glfw.GLFW;

public class GameRenderer {
    private static ShaderInstance positionTexColor;
    private static long positionTexColorContext;

    private final Camera camera;

    public GameRenderer(Camera camera) {
        this.camera = camera;
    }

    public Camera m_109153_() { return camera; }

    /** minecraft:position_tex_color, loaded from the classpath once per GL context. */
    public static ShaderInstance m_172820_() {
        long context = GLFW.glfwGetCurrentContext();
        // Loaded on first call and again whenever the current GL context differs, where Minecraft
        // fills this during its shader reload.
        if (positionTexColor == null || positionTexColorContext != context) {
            try {
                positionTexColor = new ShaderInstance(new ClasspathResources("assets"),
                        new ResourceLocation("minecraft", "position_tex_color"), DefaultVertexFormat.f_85819_);
                positionTexColorContext = context;
            } catch (IOException failed) {
                throw new UncheckedIOException(failed);
            }
        }
        return positionTexColor;
    }
}

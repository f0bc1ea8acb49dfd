// Stand-in for Minecraft 1.20.1's Minecraft: the client and what it holds.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    /** ON_OSX: this host runs on Linux. */
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");

    private static Minecraft instance;
    private static boolean fabulous;

    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final Font f_91062_;
    public final GameRenderer f_91063_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen screen;
    public boolean paused;

    private final Window window;
    private final ResourceManager resources;
    private final TextureManager textures = new TextureManager();
    private final SoundManager sounds = new SoundManager();
    private final RenderTarget mainTarget;

    public Minecraft(Window window, ResourceManager resources) {
        instance = this;
        this.window = window;
        this.resources = resources;
        this.f_91062_ = new Font();
        this.f_91063_ = new GameRenderer(new Camera());
        this.mainTarget = new MainTarget(window.getWidth(), window.getHeight());
    }

    public static Minecraft m_91087_() { return instance; }

    /** useShaderTransparency: the Fabulous graphics setting. */
    public static boolean m_91085_() { return fabulous; }

    /**
     * This flag alone decides m_91085_, which the real method reads from the graphics option.
     */
    public static void setFabulous(boolean on) { fabulous = on; }

    public Window m_91268_() { return window; }

    public SoundManager m_91106_() { return sounds; }

    public TextureManager m_91097_() { return textures; }

    public ResourceManager m_91098_() { return resources; }

    public boolean m_91104_() { return paused; }

    public RenderTarget m_91385_() { return mainTarget; }
}

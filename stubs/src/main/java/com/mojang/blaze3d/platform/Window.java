// Stand-in for Minecraft 1.20.1's Window: plain, records what it is asked; a hidden GLFW window with a GL 3.2 core context.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

public final class Window {
    private static boolean glfwReady;

    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        if (guiScale < 1) throw new IllegalArgumentException("gui scale " + guiScale);
        initGlfw();
        GLFW.glfwDefaultWindowHints();
        // The window is created hidden with a fixed title, unlike the game's visible window.
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        long handle = GLFW.glfwCreateWindow(width, height, "Gargantua stand-in", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not create a GL 3.2 core window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    private static synchronized void initGlfw() {
        if (glfwReady) return;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW failed to initialise (no display?)");
        glfwReady = true;
    }

    public int m_85445_() { return (width + guiScale - 1) / guiScale; }

    public int getGuiScaledHeight() { return (height + guiScale - 1) / guiScale; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}

package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's Window: only its GLFW handle. */
public class Window {

    public long m_85439_() {
        return 1L;
    }
}

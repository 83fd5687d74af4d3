package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's InputConstants: the keys a host holds down, by GLFW key code. */
public class InputConstants {

    public static final Set<Integer> HELD = new HashSet<>();

    public enum Type { KEYSYM }

    public static boolean m_84830_(long window, int key) {
        return HELD.contains(key);
    }
}

package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

/** Stand-in for Minecraft's KeyMapping (Forge constructor): down while its key is held. */
public class KeyMapping {

    private final int key;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public boolean m_90857_() {
        return InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), key);
    }

    /** GLFW letter and digit codes are their ASCII characters. */
    public Component m_90863_() {
        return Component.m_237113_(String.valueOf((char) key));
    }
}

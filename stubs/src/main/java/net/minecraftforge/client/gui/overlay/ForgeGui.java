package net.minecraftforge.client.gui.overlay;

/** Stand-in for Forge's ForgeGui, handed to each overlay. */
public class ForgeGui {
}

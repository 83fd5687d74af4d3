package net.minecraft.client.gui.screens;

/** Stand-in for Minecraft's DeathScreen. */
public class DeathScreen extends Screen {
}

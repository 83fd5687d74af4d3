package net.minecraft.world.entity;

/** Stand-in for Minecraft's Pose. */
public enum Pose {
    SWIMMING
}

package net.minecraft.world.item;

/** Stand-in for Minecraft's Items: the items the mod names. */
public enum Items {
    f_42436_
}

package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvents: the sounds the mod names. */
public enum SoundEvents {
    f_11738_, f_215762_, f_11871_, f_12275_, f_12490_
}

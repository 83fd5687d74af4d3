package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffects: the effects the mod names. */
public enum MobEffects {
    f_19610_, f_216964_, f_19597_, f_19599_
}

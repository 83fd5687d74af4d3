package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffectInstance. */
public class MobEffectInstance {

    public final MobEffects effect;
    public final int duration;
    public final int amplifier;

    /**
     * Drops ambient, visible and showIcon, which Minecraft's keeps.
     */
    public MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
}

package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvents;

/** Stand-in for Minecraft's SimpleSoundInstance. */
public class SimpleSoundInstance {

    public final SoundEvents sound;
    public final float pitch;

    private SimpleSoundInstance(SoundEvents sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /**
     * Keeps only the sound and pitch; Minecraft's also sets a volume and a source.
     */
    public static SimpleSoundInstance m_263171_(SoundEvents sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}

package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's Level: its side, and the sounds played in it. */
public class Level {

    private final boolean clientSide;
    public final List<SoundEvents> sounds = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    /**
     * Ignores except and the position; Minecraft's skips the excepted player and plays the sound
     * at that spot.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvents sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}

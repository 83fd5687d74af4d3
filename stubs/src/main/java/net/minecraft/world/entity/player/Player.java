package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Stand-in for Minecraft's Player, with the Entity and LivingEntity members the mod calls. It
 * keeps what the handlers read and change; a host sets the rest (crouching, creative, held item).
 */
public abstract class Player {

    private final Level level;
    private final UUID uuid;
    private final String name;
    private Pose forcedPose;

    public float health = 20.0f;
    public boolean dead;
    public int fireTicks;
    public int airSupply = 300;
    public boolean underWater, sprinting, crouching, creative;
    public double x, y, z;
    public ItemStack mainHand = new ItemStack(null, 0);
    public final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();
    public final List<SoundEvents> sounds = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID m_20148_() { return uuid; }

    public Component m_7755_() { return Component.m_237113_(name); }

    public Level m_9236_() { return level; }

    public Pose getForcedPose() { return forcedPose; }

    public void setForcedPose(Pose pose) { forcedPose = pose; }

    /**
     * No clamping here; Minecraft's setHealth keeps health between 0 and the maximum health.
     */
    public void m_21153_(float health) { this.health = health; }

    public void m_20095_() { fireTicks = 0; }

    /**
     * Always replaces the effect and returns true; Minecraft's addEffect can merge with an
     * existing effect of the same type and may return false.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean m_21219_() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public int m_20146_() { return airSupply; }

    public int m_6062_() { return 300; }

    public void m_20301_(int air) { airSupply = air; }

    public boolean m_5842_() { return underWater; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6047_() { return crouching; }

    public boolean m_7500_() { return creative; }

    public ItemStack m_21205_() { return mainHand; }

    /**
     * Only records the message, whereas Minecraft's sends it to the player's client.
     */
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message);
    }

    public void m_213846_(Component message) { chat.add(message); }

    public void m_6330_(SoundEvents sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** Kills the player unless a LivingDeathEvent listener cancels the death. */
    public void m_6074_() {
        if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) {
            health = 0.0f;
            dead = true;
        }
    }
}

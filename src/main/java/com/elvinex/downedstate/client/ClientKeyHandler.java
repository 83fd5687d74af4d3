/*
 * Runs the local player's side of the give-up hold while downed, once per client tick in the END
 * phase. While ClientDownedManager marks the player downed, it advances the local downed tick
 * count, keeps the SWIMMING pose and unlocks give-up. It counts how long the key is held, and at
 * REQUIRED_HOLD_TICKS it sends one GiveUpC2SPacket and clears the local downed state without
 * waiting for the server. holdTicks and packetSent persist across ticks, and DownedOverlay reads
 * them through getGiveUpHoldProgress.
 */
package com.elvinex.downedstate.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.elvinex.downedstate.network.DownedNetwork;
import com.elvinex.downedstate.network.GiveUpC2SPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;

public class ClientKeyHandler {

    // 88 = touche X (GLFW)
    public static final KeyMapping KEY_GIVE_UP = new KeyMapping(
            "key.downedstate.give_up",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            88,
            "key.categories.downedstate"
    );

    // On définit le temps d'attente : 20 ticks = 1 seconde.
    public static final int REQUIRED_HOLD_TICKS = 60;

    /**
     * Counts ticks the give-up key has been held. Releasing the key drains it two per tick instead
     * of zeroing it.
     */
    private static int     holdTicks  = 0;
    /**
     * Latches after the packet is sent, so holding the key longer cannot send it again. It is
     * cleared only when the player is not downed or f_91074_ is null.
     */
    private static boolean packetSent = false;

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KEY_GIVE_UP);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to END makes every counter advance exactly once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            // With no f_91074_, both counters reset so the next downed spell starts from zero.
            holdTicks = 0; packetSent = false; return;
        }

        // localDownedTicks counts up here between server syncs, and each handleSync overwrites it
        // with the server's value.
        if (ClientDownedManager.isLocalPlayerDowned) {

            // Incrément de notre chronomètre de secours
            ClientDownedManager.localDownedTicks++;

            // On force la pose
            if (mc.f_91074_.getForcedPose() != Pose.SWIMMING) {
                // The pose is checked every tick and set only when it differs from SWIMMING.
                mc.f_91074_.setForcedPose(Pose.SWIMMING);
            }

            // Give-up unlocks either from a sync carrying canGiveUp or when the local count
            // reaches 200 ticks (10 s).
            if (ClientDownedManager.localDownedTicks >= 200) {
                ClientDownedManager.localCanGiveUp = true;
            }

            if (ClientDownedManager.localCanGiveUp && !packetSent) {

                // Touche assignée ou touche X lue directement
                long window = mc.m_91268_().m_85439_();
                // Either the bound mapping's m_90857_ or a raw poll of key code 88 on the window
                // counts as held.
                boolean isDown = KEY_GIVE_UP.m_90857_() || InputConstants.m_84830_(window, 88);

                if (isDown) {
                    holdTicks++;

                    // At 60 ticks this is three seconds of continuous holding.
                    if (holdTicks >= REQUIRED_HOLD_TICKS) {
                        DownedNetwork.sendToServer(new GiveUpC2SPacket());
                        packetSent = true;

                        // Mise à jour optimiste
                        ClientDownedManager.localCanGiveUp = false;
                        // Setting wasJustDowned lets ClientSetup cancel the death screen that the
                        // server's give-up produces.
                        ClientDownedManager.isLocalPlayerDowned = false;
                        ClientDownedManager.wasJustDowned = true;
                        if (mc.f_91074_.getForcedPose() != null) mc.f_91074_.setForcedPose(null);

                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    }
                } else {
                    // For example, 40 held ticks drain to 0 after 20 released ticks, and Math.max
                    // turns 1 into 0 rather than -1.
                    if (holdTicks > 0) holdTicks = Math.max(0, holdTicks - 2);
                }
            } else {
                // Hold progress reads 0 while give-up is still locked or after the packet was
                // sent.
                holdTicks = 0;
            }
        } else {
            // Clearing packetSent here allows a later downed spell to send again. Only a SWIMMING
            // forced pose is removed, so other forced poses are left alone.
            holdTicks = 0; packetSent = false;
            if (mc.f_91074_.getForcedPose() == Pose.SWIMMING) {
                mc.f_91074_.setForcedPose(null);
            }
        }
    }

    public static float getGiveUpHoldProgress() {
        // For example, 30 held ticks give 0.5, and min caps the result at 1.0.
        return Math.min(1.0f, (float) holdTicks / REQUIRED_HOLD_TICKS);
    }
}

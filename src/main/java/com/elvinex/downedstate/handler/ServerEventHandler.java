/*
 * Turns a server player's lethal death into a downed state, then drives that state each tick until
 * the player bleeds out, gives up, is revived, respawns or logs out. Per-player DownedData fetched
 * from DownedManager is the shared state, and its isDowned and isDying flags decide whether the
 * death handler cancels a death or lets it through. Paths that end the downed state on purpose set
 * isDying and clear isDowned before calling m_6074_, so the resulting LivingDeathEvent takes the
 * first branch and passes. While downed, attacks and item or block right-clicks are cancelled, and
 * another player with m_6047_ true builds revive progress by right-clicking.
 */
package com.elvinex.downedstate.handler;

import com.elvinex.downedstate.data.DownedData;
import com.elvinex.downedstate.data.DownedManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side event handler for downed state logic.
 * Handles lethal damage interception, ticking, interaction blocking, and revival.
 */
public class ServerEventHandler {

    /**
     * Highest priority so the cancel decision is made before lower-priority listeners see the
     * death event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        DownedData data = DownedManager.get(player.m_20148_());
        
        // Set only on a deliberate death (bleedout or give-up): the flags are cleared and the pose
        // released, and the event is left uncancelled so the death goes ahead.
        if (data.isDying) {
            data.reset();
            player.setForcedPose(null);
            return;
        }
        
        if (data.isDowned) {
            // If taking FINAL damage (e.g. exploding while bleeding out), 
            // the mod MUST allow the death to prevent infinite Downed loops.
            data.reset();
            player.setForcedPose(null);
            return;
        }

        // ✨ INTERCEPT THE "NO HEALTH" STATE
        event.setCanceled(true);
        
        // Ensure the player is mathematically alive for the engine to continue processing
        player.m_21153_(4.0f); 
        player.m_20095_(); 
        
        // Enter Downed State
        DownedManager.setDowned(player, true);

        // DRAMATIC GROUND IMPACT: sounds played to the downed player
        player.m_6330_(SoundEvents.f_11738_, SoundSource.PLAYERS, 2.0f, 2.0f);
        player.m_6330_(SoundEvents.f_215762_, SoundSource.PLAYERS, 1.5f, 0.8f);

        // Apply status effects
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 1, false, false, true));
        // Both effects use amplifier 1 with particles hidden; 80 and 200 ticks are 4 and 10
        // seconds at 20 ticks per second.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 1, false, false, true));

        // Notify
        player.m_5661_(Component.m_237115_("message.downedstate.downed_actionbar"), true);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase so the counter advances once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        // Only run this on the server.
        if (event.player.m_9236_().m_5776_()) return;
        
        if (!(event.player instanceof ServerPlayer player)) return;

        // Players who are not downed return here, so nothing below runs outside the downed state.
        if (!DownedManager.isDowned(player)) return;

        DownedData data = DownedManager.get(player.m_20148_());
        // The counter is incremented before the bleedout check, so with maxBleedoutTicks of 600
        // the player dies on the 600th downed tick.
        data.downedTicks++;

        // Bleedout death
        if (data.downedTicks >= data.maxBleedoutTicks) {
            // Mark as 'Dying' so the death handler lets the death through
            data.isDying = true;
            // isDowned is cleared together with isDying so the LivingDeathEvent raised by m_6074_
            // below takes the isDying branch instead of being cancelled again.
            data.isDowned = false;
            player.setForcedPose(null); // Reset before death
            
            player.m_21219_(); 
            // Sent before the kill so tracking clients receive the cleared flags ahead of the
            // death.
            DownedManager.syncToTracking(player, data);
            player.m_5661_(Component.m_237115_("message.downedstate.bled_out"), false);
            
            // Ensure death actually happens
            player.m_6074_(); 
            return;
        }

        // Periodic sync (every 10 ticks = 0.5s)
        if (data.downedTicks % 10 == 0) {
            DownedManager.syncToTracking(player, data);
        }

        // Periodic sound cue
        if (data.downedTicks % 30 == 0) {
            // Fires on ticks 30, 60, 90 and so on; at these multiples of both 10 and 30 the sync
            // above runs in the same tick.
            player.m_6330_(SoundEvents.f_215762_, SoundSource.PLAYERS, 1.0f, 0.9f);
        }

        // Force crawling pose
        if (player.getForcedPose() != Pose.SWIMMING) {
            // Checked first so setForcedPose is only called when the pose is not already SWIMMING.
            player.setForcedPose(Pose.SWIMMING);
        }

        player.m_6858_(false);

        // Reapplied every tick with a 40-tick duration, so the effects never lapse while downed
        // and run out within two seconds after the state ends.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 3, false, false, false));

        // Keep air supply full while not underwater
        if (player.m_20146_() < player.m_6062_() && !player.m_5842_()) {
            player.m_20301_(player.m_6062_());
        }
    }

    // ═══════════════════════════════════════════════════════════
    // INTERACTION BLOCKING
    // ═══════════════════════════════════════════════════════════

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        // Each of these listeners checks only the acting player's downed flag and cancels the
        // attack or use.
        if (DownedManager.isDowned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (DownedManager.isDowned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (DownedManager.isDowned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // REVIVE MECHANIC
    // ═══════════════════════════════════════════════════════════

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only a ServerPlayer target passes, so revive progress is counted on the server only.
        if (!(event.getTarget() instanceof ServerPlayer downedPlayer)) return;
        if (!DownedManager.isDowned(downedPlayer)) return;

        Player rescuer = event.getEntity();
        // Without m_6047_ on the rescuer the interaction proceeds untouched.
        if (!rescuer.m_6047_()) return;

        event.setCanceled(true);
        // The client sends the click once for each hand. Both are cancelled, but only the main
        // hand's adds progress.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        DownedData data = DownedManager.get(downedPlayer.m_20148_());
        
        // Golden Apple consumption
        boolean hasGoldenApple = rescuer.m_21205_().m_150930_(Items.f_42436_);
        // A golden apple in the main hand revives in one click; the stack loses one item unless
        // m_7500_ is true for the rescuer.
        if (hasGoldenApple) {
            if (!rescuer.m_7500_()) {
                rescuer.m_21205_().m_41774_(1);
            }
            // Instant revive
            data.reviveProgress = 1.0f; 
        } else {
            // 0.25 is exact in binary floating point, so four main-hand clicks give 0.25, 0.5,
            // 0.75 and exactly 1.0, reviving on the fourth.
            data.reviveProgress += 0.25f; // Normal revival progress
        }

        // Progress sound
        rescuer.m_9236_().m_6263_(null, downedPlayer.m_20185_(), downedPlayer.m_20186_(), downedPlayer.m_20189_(),
                SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f + data.reviveProgress);

        // The sound pitch above was 1.0 plus progress, so it rises 1.25, 1.5, 1.75 and reaches 2.0
        // on the reviving click.
        if (data.reviveProgress >= 1.0f) {
            // 🎊 REVIVED!
            DownedManager.setDowned(downedPlayer, false);
            downedPlayer.setForcedPose(null); // Reset custom pose
            downedPlayer.m_21153_(8.0f);
            downedPlayer.m_21219_();

            String rescuerName = rescuer.m_7755_().getString();
            String targetName = downedPlayer.m_7755_().getString();
            
            downedPlayer.m_213846_(Component.m_237110_("message.downedstate.revived_success_target", rescuerName));
            rescuer.m_213846_(Component.m_237110_("message.downedstate.revived_success_rescuer", targetName));
            
            // Sound for success
            downedPlayer.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.2f);
        } else {
            // Progress is shown as a truncated whole percentage, so 0.75 becomes 75.
            rescuer.m_5661_(Component.m_237110_("message.downedstate.reviving_progress", (int)(data.reviveProgress * 100)), true);
            downedPlayer.m_5661_(Component.m_237110_("message.downedstate.being_revived", rescuer.m_7755_().getString(), (int)(data.reviveProgress * 100)), true);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // RESPAWN CLEANUP
    // ═══════════════════════════════════════════════════════════

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            DownedData data = DownedManager.get(player.m_20148_());
            // Reset without checking the old state, so whether the player died while downed or
            // dying the new life starts with cleared flags, and the sync passes that to tracking
            // clients.
            data.reset();
            player.setForcedPose(null); // CRITICAL: Stop crawling pose
            player.m_21219_();
            DownedManager.syncToTracking(player, data);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.setForcedPose(null);
            // The player's entry is dropped from DownedManager so nothing is kept for a player who
            // has left.
            DownedManager.remove(player.m_20148_());
        }
    }
}

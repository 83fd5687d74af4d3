/*
 * Drives the mod through its event and channel entry points and asserts on what the stub players,
 * the client singleton and the recording GuiGraphics keep. load builds the mod once, and KEYS and
 * OVERLAYS keep what it registered. login gives each test a fresh ServerPlayer with a LocalPlayer
 * of the same UUID, and resets the static client flags and the held keys. ticks advances only
 * server time and clientTicks only client time, so each test picks which side moves.
 */
package com.elvinex.downedstate;

import static org.junit.jupiter.api.Assertions.*;

import com.elvinex.downedstate.client.ClientDownedManager;
import com.elvinex.downedstate.client.ClientKeyHandler;
import com.elvinex.downedstate.data.DownedManager;
import com.elvinex.downedstate.network.DownedNetwork;
import com.elvinex.downedstate.network.GiveUpC2SPacket;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the mod as Forge does: constructed once, then events on the buses and packets on the channel. */
class DownedStateModTest {

    static final IEventBus FORGE = MinecraftForge.EVENT_BUS;
    static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    static final RegisterGuiOverlaysEvent OVERLAYS = new RegisterGuiOverlaysEvent();
    /**
     * Boxed so it stays null until the first death of the run; the listener added in load sets it.
     */
    static Boolean clientDownedAtDeath;

    ServerPlayer player;

    @BeforeAll
    static void load() {
        // Done only once, because each construction registers another ServerEventHandler on the
        // Forge bus, and then every event would be handled twice.
        new DownedStateMod();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(KEYS);
        modBus.post(OVERLAYS);
        // Records the client's downed flag at the moment each death is posted, which shows whether
        // the client was told before the kill.
        FORGE.addListener((LivingDeathEvent event) -> clientDownedAtDeath = ClientDownedManager.isLocalPlayerDowned);
    }

    @BeforeEach
    void login() {
        Minecraft.m_91087_().f_91074_ = null;
        clientTicks(1);
        // These are static, so without this reset a test would start with the previous test's held
        // keys and client flags.
        InputConstants.HELD.clear();
        ClientDownedManager.isLocalPlayerDowned = false;
        ClientDownedManager.wasJustDowned = false;
        player = serverPlayer();
        // Same UUID as the server player, so sync packets that name it reach the local flags and
        // m_7583_ finds this player.
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), player.m_20148_(), "Steve");
    }

    static ServerPlayer serverPlayer() {
        return new ServerPlayer(new Level(false), UUID.randomUUID(), "Steve");
    }

    static void ticks(ServerPlayer player, int count) {
        for (int i = 0; i < count; i++) {
            // No client ticks are posted here, so client-side counters such as the give-up hold do
            // not advance.
            FORGE.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            FORGE.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    static void clientTicks(int count) {
        for (int i = 0; i < count; i++) {
            FORGE.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            FORGE.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** One right-click on a player: the client sends it for the main hand, then the off hand. */
    static boolean click(ServerPlayer rescuer, ServerPlayer target) {
        // Only the main-hand result is returned. The revive test still needs four calls, eight
        // posts in all, before the player stands, so the off-hand post is not counted as a click.
        boolean cancelled = FORGE.post(new PlayerInteractEvent.EntityInteract(rescuer, InteractionHand.MAIN_HAND, target));
        FORGE.post(new PlayerInteractEvent.EntityInteract(rescuer, InteractionHand.OFF_HAND, target));
        return cancelled;
    }

    static List<String> keys(List<Component> messages) {
        // Compares translation keys, so assertions on messages do not depend on the language file.
        return messages.stream().map(message -> message.key).toList();
    }

    static GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        OVERLAYS.overlays.get("downed_overlay").render(new ForgeGui(), graphics, 0f, 320, 240);
        return graphics;
    }

    @Test
    void startRegistersKeyOverlayAndServerHandler() {
        assertEquals(List.of(ClientKeyHandler.KEY_GIVE_UP), KEYS.mappings);
        assertEquals(List.of("downed_overlay"), List.copyOf(OVERLAYS.overlays.keySet()));
        // post returns true when a listener cancelled the event. A standing player's death is
        // cancelled, and that is the result Player.m_6074_ uses to skip the kill.
        assertTrue(FORGE.post(new LivingDeathEvent(player)));
    }

    @Test
    void lethalDamageDownsInsteadOfKilling() {
        // Fire is set first so that the assertion below shows downing puts it out.
        player.fireTicks = 100;
        player.m_6074_();
        assertFalse(player.dead);
        assertEquals(4.0f, player.health);
        assertEquals(0, player.fireTicks);
        assertEquals(Pose.SWIMMING, player.getForcedPose());
        assertTrue(player.effects.containsKey(MobEffects.f_19610_) && player.effects.containsKey(MobEffects.f_216964_));
        assertEquals(List.of("message.downedstate.downed_actionbar"), keys(player.actionBar));
        // True without any tick, so the client hears of the downing at once rather than at the
        // next ten-tick sync.
        assertTrue(ClientDownedManager.isLocalPlayerDowned);
    }

    @Test
    void downedTickSyncsEveryTenTicksAndKeepsEffects() {
        player.m_6074_();
        player.sprinting = true;
        player.airSupply = 10;
        // Nine ticks leave the client at 0 and the tenth syncs 10, so syncs fall on multiples of
        // ten downed ticks.
        ticks(player, 9);
        assertEquals(0, ClientDownedManager.localDownedTicks);
        ticks(player, 1);
        assertEquals(10, ClientDownedManager.localDownedTicks);
        assertFalse(player.sprinting);
        // Out of water the air is refilled to the 300 maximum; underwater, as below, the 10 is
        // left alone.
        assertEquals(300, player.airSupply);
        // Amplifier 4 is level V and amplifier 3 is level IV, since amplifier 0 is level I.
        assertEquals(4, player.effects.get(MobEffects.f_19597_).amplifier);
        assertEquals(3, player.effects.get(MobEffects.f_19599_).amplifier);

        player.underWater = true;
        player.airSupply = 10;
        ticks(player, 1);
        assertEquals(10, player.airSupply);
    }

    @Test
    void bleedOutKillsAfterTellingTheClient() {
        player.m_6074_();
        // 1199 plus 1 is 1200 ticks, which is 60 s at 20 ticks a second, the same 60 s the HUD
        // shows at downing.
        ticks(player, 1199);
        assertFalse(player.dead);
        ticks(player, 1);
        assertTrue(player.dead);
        // FALSE rather than null or TRUE: the client was told the player is no longer downed
        // before the death was posted.
        assertEquals(Boolean.FALSE, clientDownedAtDeath);
        assertEquals(List.of("message.downedstate.bled_out"), keys(player.chat));
        assertNull(player.getForcedPose());
    }

    @Test
    void fatalDamageWhileDownedGoesThrough() {
        player.m_6074_();
        player.m_6074_();
        assertTrue(player.dead);
    }

    @Test
    void downedPlayerCannotAttackOrUseButStandingPlayerCan() {
        // Each post returns whether the event was cancelled: false while standing, true once
        // downed.
        assertFalse(FORGE.post(new AttackEntityEvent(player)));
        assertFalse(FORGE.post(new PlayerInteractEvent.RightClickItem(player)));
        assertFalse(FORGE.post(new PlayerInteractEvent.RightClickBlock(player)));
        player.m_6074_();
        assertTrue(FORGE.post(new AttackEntityEvent(player)));
        assertTrue(FORGE.post(new PlayerInteractEvent.RightClickItem(player)));
        assertTrue(FORGE.post(new PlayerInteractEvent.RightClickBlock(player)));
    }

    @Test
    void reviveBySneakingClicksOrGoldenApple() {
        ServerPlayer rescuer = serverPlayer();
        player.m_6074_();
        assertFalse(click(rescuer, player));

        rescuer.crouching = true;
        for (int i = 0; i < 3; i++) assertTrue(click(rescuer, player));
        // This is the third entry on the rescuer's bar, one per sneaking click; 3 of the 4 clicks
        // gives 75.
        assertEquals(75, rescuer.actionBar.get(2).args[0]);
        assertEquals("message.downedstate.being_revived", player.actionBar.get(3).key);
        assertTrue(DownedManager.isDowned(player));
        click(rescuer, player);
        assertFalse(DownedManager.isDowned(player));
        assertEquals(8.0f, player.health);
        assertTrue(player.effects.isEmpty());
        assertFalse(ClientDownedManager.isLocalPlayerDowned);
        assertEquals(List.of("message.downedstate.revived_success_target"), keys(player.chat));
        assertEquals(List.of("message.downedstate.revived_success_rescuer"), keys(rescuer.chat));
        assertFalse(FORGE.post(new ScreenEvent.Opening(new DeathScreen())));

        // With one Items.f_42436_ in hand a single click revives the player and the stack drops to
        // 0; crouching is still set from above.
        rescuer.mainHand = new ItemStack(Items.f_42436_, 1);
        player.m_6074_();
        click(rescuer, player);
        assertFalse(DownedManager.isDowned(player));
        assertEquals(0, rescuer.mainHand.count);

        // In creative the same revive leaves the count at 1.
        rescuer.creative = true;
        rescuer.mainHand = new ItemStack(Items.f_42436_, 1);
        player.m_6074_();
        click(rescuer, player);
        assertFalse(DownedManager.isDowned(player));
        assertEquals(1, rescuer.mainHand.count);
    }

    @Test
    void respawnAndLogoutClearTheState() {
        player.m_6074_();
        FORGE.post(new PlayerEvent.PlayerRespawnEvent(player));
        assertFalse(DownedManager.isDowned(player));
        assertNull(player.getForcedPose());
        assertTrue(player.effects.isEmpty());
        assertFalse(ClientDownedManager.isLocalPlayerDowned);

        player.m_6074_();
        FORGE.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertFalse(DownedManager.isDowned(player));
        assertNull(player.getForcedPose());
    }

    @Test
    void clientFollowsSyncPackets() {
        ServerPlayer other = serverPlayer();
        // Another player's sync marks that UUID as downed on the client but leaves the local flags
        // alone, since those follow only the local player's UUID.
        other.m_6074_();
        assertTrue(ClientDownedManager.isDowned(other.m_20148_()));
        assertFalse(ClientDownedManager.isLocalPlayerDowned);

        player.m_6074_();
        // Client ticks alone make localCanGiveUp true. The ten server ticks after them sync 10
        // downed ticks and set it back to false.
        clientTicks(200);
        assertTrue(ClientDownedManager.localCanGiveUp);
        assertEquals(Pose.SWIMMING, Minecraft.m_91087_().f_91074_.getForcedPose());
        ticks(player, 10);
        assertEquals(10, ClientDownedManager.localDownedTicks);
        assertFalse(ClientDownedManager.localCanGiveUp);

        FORGE.post(new PlayerEvent.PlayerRespawnEvent(player));
        assertFalse(ClientDownedManager.wasJustDowned);
        assertNull(Minecraft.m_91087_().f_91074_.getForcedPose());
    }

    @Test
    void giveUpNeedsTheHoldAndTheServersTimer() {
        player.m_6074_();
        // Sent before the server's timer allows it, the give-up packet leaves the player alive.
        DownedNetwork.sendToServer(new GiveUpC2SPacket());
        assertFalse(player.dead);

        ticks(player, 180);
        InputConstants.HELD.add(88);
        // Thirty held ticks followed by five released ones take the progress down to 20 held
        // ticks' worth.
        clientTicks(30);
        InputConstants.HELD.clear();
        clientTicks(5);
        assertEquals(20f / ClientKeyHandler.REQUIRED_HOLD_TICKS, ClientKeyHandler.getGiveUpHoldProgress());

        InputConstants.HELD.add(88);
        // 20 plus REQUIRED_HOLD_TICKS - 21 leaves the hold one tick short, so the next client tick
        // completes it and the player dies.
        clientTicks(ClientKeyHandler.REQUIRED_HOLD_TICKS - 21);
        assertFalse(player.dead);
        clientTicks(1);
        assertTrue(player.dead);
        assertEquals(List.of("message.downedstate.gave_up"), keys(player.chat));
    }

    @Test
    void hudShowsTimersFromTheLanguageFileOnlyWhileDowned() {
        GuiGraphics idle = render();
        assertTrue(idle.strings.isEmpty() && idle.rects.isEmpty());
        player.m_6074_();
        // These strings come through the Component stub from en_us.json, so this test also reads
        // the language file.
        assertEquals(List.of("DOWNED", "Bleeding out in 60 s", "Too dazed to give up for 10 s",
                "A teammate can revive you: sneak + right-click"), render().strings);
        ticks(player, 180);
        // After 180 server ticks the third line offers give-up instead of the dazed countdown.
        assertEquals("Hold [X] to give up", render().strings.get(2));
        InputConstants.HELD.add(88);
        clientTicks(30);
        assertEquals("Giving up... 50%", render().strings.get(2));
    }

    @Test
    void deathScreenIsSkippedOnlyAfterTheDownedState() {
        assertFalse(FORGE.post(new ScreenEvent.Opening(new DeathScreen())));

        player.m_6074_();
        ticks(player, 1200);
        assertTrue(player.dead);
        // After a bleed-out the opening is cancelled and dead turns back to false, so the player
        // is respawned instead of being shown the screen.
        assertTrue(FORGE.post(new ScreenEvent.Opening(new DeathScreen())));
        assertFalse(player.dead);
        assertFalse(ClientDownedManager.wasJustDowned);
    }
}

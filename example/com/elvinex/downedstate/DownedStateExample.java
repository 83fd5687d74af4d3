/*
 * Runs the mod outside a game. It constructs the mod, then posts the key and overlay registration
 * events on the mod bus. It pairs a server player and a client player through one UUID, downs the
 * server player and ticks it 200 times. It then renders every registered overlay into a recording
 * GuiGraphics and holds key code 88 until the player is dead, printing the state at each stage.
 */
package com.elvinex.downedstate;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Does Forge's and Minecraft's part on the stand-in in stubs/: loads the mod, downs one player,
 * draws the HUD once, then holds the give-up key (X) and prints what the mod made of it.
 */
public class DownedStateExample {

    public static void main(String[] args) {
        // The constructor hands the mod bus to the client setup, so it has to run before the
        // registration events below are posted on that bus.
        new DownedStateMod();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent());
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        modBus.post(overlays);

        UUID id = UUID.randomUUID();
        ServerPlayer player = new ServerPlayer(new Level(false), id, "Steve");
        // Uses the same UUID as the server player, because LocalPlayer.m_7583_ looks its server
        // player up in ServerPlayer.ONLINE by this id.
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), id, "Steve");

        // Player.m_6074_ kills only when no listener cancels the LivingDeathEvent, so dead=false
        // printed here means a listener cancelled it.
        player.m_6074_();
        System.out.println("Lethal damage: dead=" + player.dead + ", health=" + player.health
                + ", pose=" + player.getForcedPose() + ", action bar=" + player.actionBar);
        for (int i = 0; i < 200; i++) tick(player);

        GuiGraphics graphics = new GuiGraphics();
        overlays.overlays.values().forEach(overlay -> overlay.render(new ForgeGui(), graphics, 0f, 320, 240));
        System.out.println("HUD after 200 ticks:");
        graphics.strings.forEach(line -> System.out.println("  " + line));

        // 88 is the code the KeyMapping stub looks for in HELD, so from now on the key reads as
        // down on every client tick.
        InputConstants.HELD.add(88);
        int held = 0;
        while (!player.dead) {
            tick(player);
            held++;
        }
        System.out.println("Held X for " + held + " ticks: dead=" + player.dead + ", chat=" + player.chat);
    }

    private static void tick(ServerPlayer player) {
        // Within each phase the player tick is posted before the client tick, so the order is
        // START player, START client, END player, END client.
        for (TickEvent.Phase phase : TickEvent.Phase.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
        }
    }
}

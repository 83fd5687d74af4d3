/*
 * Creates the mod's single Forge SimpleChannel under downedstate:main and registers the sync and
 * give-up messages on it with their encoders, decoders and handlers. It also wraps sending to the
 * server, to one player and to that player's trackers.
 */
package com.elvinex.downedstate.network;

import com.elvinex.downedstate.DownedStateMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel: DownedSyncS2CPacket goes server → client, GiveUpC2SPacket client → server.
 */
public class DownedNetwork {

    /**
     * Sent as this side's version and checked by both acceptance predicates, so a peer that
     * announces any other string is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(DownedStateMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order, with sync as 0 and give-up as 1. Both sides must register
        // in this same order, or the ids will not match.
        int id = 0;
        CHANNEL.registerMessage(id++, DownedSyncS2CPacket.class,
                DownedSyncS2CPacket::encode, DownedSyncS2CPacket::decode, DownedSyncS2CPacket::handle);
        CHANNEL.registerMessage(id++, GiveUpC2SPacket.class,
                GiveUpC2SPacket::encode, GiveUpC2SPacket::decode, GiveUpC2SPacket::handle);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }

    public static void sendToPlayer(Object msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /** Every client tracking the player, not the player's own. */
    public static void sendToTrackingPlayers(Object msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), msg);
    }
}

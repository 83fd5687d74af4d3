/*
 * Carries one player's downed state from server to client: the player id, the downed flag, ticks
 * spent downed, the bleedout limit and whether giving up is allowed. handle defers the work to the
 * main thread and passes the fields to ClientDownedManager.handleSync only on the client dist.
 */
package com.elvinex.downedstate.network;

import com.elvinex.downedstate.client.ClientDownedManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from server → client to sync a player's downed state.
 */
public class DownedSyncS2CPacket {

    private final UUID playerId;
    private final boolean isDowned;
    private final int downedTicks;
    private final int maxBleedoutTicks;
    private final boolean canGiveUp;

    public DownedSyncS2CPacket(UUID playerId, boolean isDowned, int downedTicks, int maxBleedoutTicks, boolean canGiveUp) {
        this.playerId = playerId;
        this.isDowned = isDowned;
        this.downedTicks = downedTicks;
        this.maxBleedoutTicks = maxBleedoutTicks;
        this.canGiveUp = canGiveUp;
    }

    /**
     * Write order must match the read order in decode exactly (id, isDowned, downedTicks,
     * maxBleedoutTicks, canGiveUp); any mismatch shifts every later field.
     */
    public static void encode(DownedSyncS2CPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.playerId);
        buf.writeBoolean(msg.isDowned);
        buf.writeInt(msg.downedTicks);
        buf.writeInt(msg.maxBleedoutTicks);
        buf.writeBoolean(msg.canGiveUp);
    }

    public static DownedSyncS2CPacket decode(FriendlyByteBuf buf) {
        return new DownedSyncS2CPacket(
                buf.m_130259_(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean()
        );
    }

    /**
     * enqueueWork runs the update on the main thread rather than the network thread, and
     * DistExecutor keeps the client-only class from being loaded on a dedicated server.
     */
    public static void handle(DownedSyncS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientDownedManager.handleSync(msg.playerId, msg.isDowned, msg.downedTicks,
                                msg.maxBleedoutTicks, msg.canGiveUp)
                )
        );
        // Marked handled at once; the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}

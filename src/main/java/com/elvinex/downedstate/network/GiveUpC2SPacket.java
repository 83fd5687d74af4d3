/*
 * Lets a downed player ask the server to end the downed state by dying at once. The packet carries
 * no data, so the server identifies the player from the sender and repeats the bleedout path: set
 * isDying, clear isDowned, sync, then m_6074_.
 */
package com.elvinex.downedstate.network;

import com.elvinex.downedstate.data.DownedData;
import com.elvinex.downedstate.data.DownedManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class GiveUpC2SPacket {

    public GiveUpC2SPacket() {}

    public static void encode(GiveUpC2SPacket msg, FriendlyByteBuf buf) {
        // No data needed — just the action
    }

    public static GiveUpC2SPacket decode(FriendlyByteBuf buf) {
        return new GiveUpC2SPacket();
    }

    public static void handle(GiveUpC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender or a player who is not downed makes the packet do nothing.
            if (player != null && DownedManager.isDowned(player)) {
                DownedData data = DownedManager.get(player.m_20148_());
                // canGiveUp on the data decides whether the request is honoured; a refused request
                // ends silently.
                if (data.canGiveUp()) {
                    data.isDying = true;
                    data.isDowned = false;
                    player.setForcedPose(null);
                    player.m_21219_();
                    DownedManager.syncToTracking(player, data);
                    player.m_213846_(Component.m_237115_("message.downedstate.gave_up"));
                    player.m_6074_();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

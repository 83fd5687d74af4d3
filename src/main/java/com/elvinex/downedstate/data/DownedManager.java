/*
 * Keeps the server's per-player DownedData keyed by UUID in a ConcurrentHashMap. get creates an
 * entry on demand, while isDowned only reads one. setDowned changes the state, resets counters,
 * sets or clears the forced pose, and then broadcasts a DownedSyncS2CPacket that
 * ClientDownedManager.handleSync applies on each receiving client.
 */
package com.elvinex.downedstate.data;

import com.elvinex.downedstate.network.DownedNetwork;
import com.elvinex.downedstate.network.DownedSyncS2CPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

/**
 * Gestion centralisée des états "downed" — côté SERVEUR uniquement.
 */
public class DownedManager {

    private static final Map<UUID, DownedData> SERVER_DOWNED_MAP = new ConcurrentHashMap<>();

    public static DownedData get(UUID playerId) {
        // This never returns null; a first call stores a default entry with a 1200-tick bleedout.
        return SERVER_DOWNED_MAP.computeIfAbsent(playerId, k -> new DownedData());
    }

    public static boolean isDowned(Player player) {
        if (player == null) return false;
        // A plain lookup keeps queries from creating entries, so a null player or a missing entry
        // reads as not downed.
        DownedData data = SERVER_DOWNED_MAP.get(player.m_20148_());
        return data != null && data.isDowned;
    }

    public static void setDowned(ServerPlayer player, boolean downed) {
        DownedData data = get(player.m_20148_());
        data.isDowned = downed;

        if (!downed) {
            // reset zeroes downedTicks but keeps maxBleedoutTicks. Because the count is zero,
            // handleSync on the client treats the change as a revive and leaves wasJustDowned
            // false.
            data.reset();
            player.setForcedPose(null);
        } else {
            // Restarting at 0 means canGiveUp is false in the first sync.
            data.downedTicks    = 0;
            data.reviveProgress = 0f;
            player.setForcedPose(Pose.SWIMMING);
        }

        syncToTracking(player, data);
    }

    public static void syncToTracking(ServerPlayer player, DownedData data) {
        // On envoie aussi canGiveUp() au client !
        DownedSyncS2CPacket packet = new DownedSyncS2CPacket(
                player.m_20148_(),
                data.isDowned,
                data.downedTicks,
                data.maxBleedoutTicks,
                data.canGiveUp()
        );

        // The downed player receives the packet directly, which updates its own overlay and pose,
        // and tracking players receive a copy as well.
        DownedNetwork.sendToPlayer(packet, player);
        DownedNetwork.sendToTrackingPlayers(packet, player);
    }

    public static void remove(UUID playerId) {
        // After removal, the next get recreates fresh defaults.
        SERVER_DOWNED_MAP.remove(playerId);
    }
}

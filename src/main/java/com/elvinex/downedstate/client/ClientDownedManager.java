package com.elvinex.downedstate.client;

import com.elvinex.downedstate.data.DownedData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

/**
 * Client-side copy of downed state. It is filled only by handleSync, and local-player fields are
 * kept apart from the map.
 */
public class ClientDownedManager {

    private static final Map<UUID, DownedData> CLIENT_DOWNED_MAP = new ConcurrentHashMap<>();

    public static boolean isLocalPlayerDowned = false;
    public static boolean wasJustDowned       = false;

    public static int     localDownedTicks    = 0;
    public static int     localMaxBleedoutTicks = 1200;
    public static boolean localCanGiveUp      = false;

    public static void handleSync(UUID playerId,
                                  boolean isDowned,
                                  int downedTicks,
                                  int maxBleedoutTicks,
                                  boolean canGiveUp) {
        // An entry is created on first sync for any player and is never removed in this class.
        DownedData data = CLIENT_DOWNED_MAP.computeIfAbsent(playerId, k -> new DownedData());
        data.isDowned        = isDowned;
        data.downedTicks     = downedTicks;
        data.maxBleedoutTicks = maxBleedoutTicks;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(playerId)) {

            // Le joueur local vient de quitter l'état downed
            if (isLocalPlayerDowned && !isDowned) {
                // This is set when the player leaves the downed state by bleeding out or giving up,
                // so that ClientSetup can suppress the death screen that follows. A revive or a
                // respawn resets downedTicks to 0 and no death follows, so it is cleared then.
                wasJustDowned = downedTicks > 0;
                if (mc.f_91074_.getForcedPose() != null) mc.f_91074_.setForcedPose(null);
            }

            // Local fields change only when the packet is about the local player. With no local
            // player, only the map is updated.
            isLocalPlayerDowned   = isDowned;
            localDownedTicks      = downedTicks;
            localMaxBleedoutTicks = maxBleedoutTicks;
            localCanGiveUp        = canGiveUp;
        }
    }

    /**
     * Players never synced count as not downed.
     */
    public static boolean isDowned(UUID playerId) {
        DownedData data = CLIENT_DOWNED_MAP.get(playerId);
        return data != null && data.isDowned;
    }
}

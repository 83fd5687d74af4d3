package net.minecraft.server.level;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerPlayer. ONLINE stands in for the integrated server's player list. */
public class ServerPlayer extends Player {

    public static final Map<UUID, ServerPlayer> ONLINE = new ConcurrentHashMap<>();

    public ServerPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
        ONLINE.put(uuid, this);
    }
}

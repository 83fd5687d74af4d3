package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Stand-in for Minecraft's LocalPlayer, the client's own player in single-player. */
public class LocalPlayer extends Player {

    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** Asks the integrated server to respawn the server player with this UUID. */
    public void m_7583_() {
        ServerPlayer player = ServerPlayer.ONLINE.get(m_20148_());
        player.dead = false;
        player.m_21153_(20.0f);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }
}

package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Forge's PacketDistributor. There is one client: PLAYER reaches it when it is the
 * target player, TRACKING_ENTITY when it is another player, who tracks everyone in one world.
 */
public class PacketDistributor<T extends Player> {

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(true);
    public static final PacketDistributor<Player> TRACKING_ENTITY = new PacketDistributor<>(false);

    private final boolean toTarget;

    private PacketDistributor(boolean toTarget) {
        this.toTarget = toTarget;
    }

    public PacketTarget with(Supplier<T> target) {
        Player player = target.get();
        return new PacketTarget(client -> client != null && client.m_20148_().equals(player.m_20148_()) == toTarget);
    }

    public record PacketTarget(Predicate<Player> reaches) {}
}

package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Forge's AttackEntityEvent: cancelling it stops the attack. */
public class AttackEntityEvent extends PlayerEvent {

    public AttackEntityEvent(Player player) {
        super(player);
    }
}

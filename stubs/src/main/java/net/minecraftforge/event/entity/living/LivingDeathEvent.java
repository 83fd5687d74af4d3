package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's LivingDeathEvent: cancelling it keeps the entity alive. */
public class LivingDeathEvent extends Event {

    private final Player entity;

    public LivingDeathEvent(Player entity) {
        this.entity = entity;
    }

    public Player getEntity() {
        return entity;
    }
}

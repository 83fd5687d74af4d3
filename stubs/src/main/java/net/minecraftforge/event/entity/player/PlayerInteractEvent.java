package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Forge's PlayerInteractEvent: cancelling one stops the click. */
public class PlayerInteractEvent extends PlayerEvent {

    public PlayerInteractEvent(Player player) {
        super(player);
    }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player) {
            super(player);
        }
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player) {
            super(player);
        }
    }

    public static class EntityInteract extends PlayerInteractEvent {
        private final InteractionHand hand;
        /**
         * Only a player can be the target here; Forge's EntityInteract takes any entity.
         */
        private final Player target;

        public EntityInteract(Player player, InteractionHand hand, Player target) {
            super(player);
            this.hand = hand;
            this.target = target;
        }

        public InteractionHand getHand() {
            return hand;
        }

        public Player getTarget() {
            return target;
        }
    }
}

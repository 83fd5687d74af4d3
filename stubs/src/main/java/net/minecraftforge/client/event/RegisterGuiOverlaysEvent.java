package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's RegisterGuiOverlaysEvent: keeps the overlays registered, by id. */
public class RegisterGuiOverlaysEvent extends Event {

    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        // The other id is ignored, unlike Forge, which orders the overlay above it.
        overlays.put(id, overlay);
    }
}

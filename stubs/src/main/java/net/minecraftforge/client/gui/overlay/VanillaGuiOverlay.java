package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's VanillaGuiOverlay. */
public enum VanillaGuiOverlay {
    /**
     * Forge's enum lists every vanilla overlay.
     */
    VIGNETTE;

    public ResourceLocation id() {
        return new ResourceLocation("minecraft", name().toLowerCase());
    }
}

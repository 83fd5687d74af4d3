package com.elvinex.downedstate.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The overlay and key mapping go on the mod bus. Tick and screen events go on the Forge bus.
 */
public class ClientSetup {

    public static void init(IEventBus modBus) {
        modBus.addListener(ClientSetup::onRegisterOverlays);
        modBus.addListener(ClientSetup::onRegisterKeys);
        MinecraftForge.EVENT_BUS.addListener(ClientKeyHandler::onClientTick);

        MinecraftForge.EVENT_BUS.addListener(ClientSetup::onScreenOpening);
    }

    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Drawn above the vanilla vignette, so the darkening sits over it.
        event.registerAbove(
                VanillaGuiOverlay.VIGNETTE.id(),
                "downed_overlay",
                DownedOverlay.HUD_OVERLAY
        );
    }

    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        ClientKeyHandler.registerKeys(event);
    }

    public static void onScreenOpening(ScreenEvent.Opening event) {
        // Si on essaie d'ouvrir l'écran de mort...
        if (event.getScreen() instanceof DeathScreen) {
            // A death screen is cancelled while downed, or right after bleeding out or giving up.
            // The local player's m_7583_ is called instead.
            Minecraft mc = Minecraft.m_91087_();

            // ...et qu'on est au sol (ou qu'on vient d'y être) :
            if (mc.f_91074_ != null && (ClientDownedManager.isLocalPlayerDowned || ClientDownedManager.wasJustDowned)) {

                // On réinitialise tout de force côté client !
                ClientDownedManager.wasJustDowned = false;
                // Both flags are cleared, so a later death outside the downed state shows the
                // screen normally.
                ClientDownedManager.isLocalPlayerDowned = false;
                if (mc.f_91074_.getForcedPose() != null) {
                    mc.f_91074_.setForcedPose(null);
                }
                mc.f_91074_.m_7583_();

                // On annule l'ouverture de l'écran
                event.setCanceled(true);
            }
        }
    }
}

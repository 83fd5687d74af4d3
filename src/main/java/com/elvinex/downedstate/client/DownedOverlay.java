/*
 * Draws the downed HUD on each frame while ClientDownedManager marks the local player downed. It
 * darkens the screen with an opacity that eases in and then pulses, adds red gradient bands at the
 * top and bottom, and stacks centred text below a title. The text shows the bleedout countdown,
 * then either the time until give-up or the give-up prompt and hold bar, and finally a teammate
 * hint. All timing comes from localDownedTicks, which ClientKeyHandler advances between syncs, so
 * the countdowns move even without new packets.
 */
package com.elvinex.downedstate.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class DownedOverlay {

    /**
     * The method reference adapts renderOverlay to IGuiOverlay so ClientSetup can register it.
     */
    public static final IGuiOverlay HUD_OVERLAY = DownedOverlay::renderOverlay;

    public static void renderOverlay(ForgeGui gui,
                                     GuiGraphics graphics,
                                     float partialTick,
                                     int screenWidth,
                                     int screenHeight) {
        // Nothing is drawn unless the local player is downed.
        if (!ClientDownedManager.isLocalPlayerDowned) return;

        Minecraft mc = Minecraft.m_91087_();
        Font font    = mc.f_91062_;
        int ticks    = ClientDownedManager.localDownedTicks;

        // ---- Fond sombre ----
        float baseAlpha;
        // Opacity stays at 0.95 for 30 ticks, then falls linearly to 0.6 at tick 60. At 45 ticks
        // it is 0.95 - 15/30 * 0.35 = 0.775.
        if (ticks < 30) {
            baseAlpha = 0.95f;
        } else if (ticks < 60) {
            baseAlpha = 0.95f - (ticks - 30) / 30f * 0.35f;
        } else {
            // From tick 60 on, a sine with amplitude 0.1 swings the opacity between 0.55 and 0.75.
            // Adding partialTick smooths the pulse between ticks.
            float pulse = (float) Math.sin((ticks + partialTick) * 0.12f) * 0.1f;
            baseAlpha = 0.65f + pulse;
        }
        // The alpha is clamped to 0..255 before shifting. For example, 0.95 * 255 = 242.25
        // truncates to 242.
        int alphaInt = Math.min(255, Math.max(0, (int)(baseAlpha * 255)));
        // Only the alpha byte is set, so the fill is black at that opacity.
        int overlayColor = (alphaInt << 24);
        graphics.m_280509_(0, 0, screenWidth, screenHeight, overlayColor);

        // ---- Bande sang en haut et en bas ----
        int bloodAlpha = Math.min(180, 50 + (int)((Math.sin((ticks + partialTick) * 0.12f) + 1) * 40));
        // bloodAlpha runs from 50 (sine at -1) to 130 (sine at +1) and shares the background's
        // pulse phase.
        int bloodTop    = (bloodAlpha << 24) | 0x880000;
        int bloodBottom = (bloodAlpha << 24) | 0x660000;
        // The top band covers 50 px with bloodTop first and transparent second. The bottom band
        // covers the last 60 px with the colour order reversed.
        graphics.m_280024_(0, 0, screenWidth, 50, bloodTop, 0x00000000);
        graphics.m_280024_(0, screenHeight - 60, screenWidth, screenHeight,
                0x00000000, bloodBottom);

        // centerY sits 20 px above the middle, and every later line is placed at a fixed offset
        // below it.
        int centerY = screenHeight / 2 - 20;

        // ---- "DOWNED" ----
        Component title = Component.m_237115_("overlay.downedstate.title");
        int titleWidth  = font.m_92852_(title);
        // Centring uses x = (screenWidth - textWidth) / 2. For example, a 320 px screen with 60 px
        // of text gives x = 130.
        graphics.m_280614_(font, title, (screenWidth - titleWidth) / 2, centerY, 0xFFFF3333, true);

        // ---- Compteur bleedout ----
        int secondsLeft = Math.max(0,
                (ClientDownedManager.localMaxBleedoutTicks - ticks) / 20);
        // Integer division floors the seconds. With 1200 max and 1190 ticks, 10 / 20 shows 0, and
        // Math.max hides negatives after the limit.
        Component bleedText = Component.m_237110_(
                "overlay.downedstate.bleedout", secondsLeft);
        int bleedWidth = font.m_92852_(bleedText);
        graphics.m_280614_(font, bleedText, (screenWidth - bleedWidth) / 2,
                centerY + 14, 0xFFCCCCCC, true);

        // The countdown targets 200 ticks, the same threshold ClientKeyHandler uses. At 150 ticks
        // it shows 50 / 20 = 2 s.
        if (!ClientDownedManager.localCanGiveUp) {
            int giveUpIn = Math.max(0, (200 - ticks) / 20);
            Component giveUpText = Component.m_237110_(
                    "overlay.downedstate.concussion", giveUpIn);
            int gw = font.m_92852_(giveUpText);
            graphics.m_280614_(font, giveUpText, (screenWidth - gw) / 2,
                    centerY + 30, 0xFF888888, true);
        } else {
            float progress = ClientKeyHandler.getGiveUpHoldProgress();
            // The key name is read from the mapping, so the prompt shows whatever key is currently
            // bound.
            String keyName = ClientKeyHandler.KEY_GIVE_UP.m_90863_().getString();

            // Any progress above 0, while holding or while draining, replaces the prompt with a
            // percentage and a bar.
            if (progress > 0f) {
                // Affiche le %
                int percent = (int)(progress * 100);
                // The cast truncates the percentage, so 59 of 60 ticks shows 98.
                Component textProgress = Component.m_237110_("overlay.downedstate.giving_up_progress", percent);
                int w = font.m_92852_(textProgress);
                graphics.m_280614_(font, textProgress, (screenWidth - w) / 2, centerY + 30, 0xFFFF3333, true);

                // Affiche la barre
                int barW = 120;
                int barH = 5;
                int barX = (screenWidth - barW) / 2;
                int barY = centerY + 43;
                // Three rectangles are drawn: a 1 px black border, a dark red track, and a fill
                // that is barW * progress wide (60 px at 0.5).
                graphics.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xCC000000);
                graphics.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF441111);
                graphics.m_280509_(barX, barY, barX + (int)(barW * progress), barY + barH, 0xFFFF2222);
            } else {
                // Si 0%, on affiche juste l'instruction
                Component textHint = Component.m_237110_("overlay.downedstate.give_up_hold_prompt", keyName);
                int w = font.m_92852_(textHint);
                // The yellow prompt appears only while hold progress is exactly 0.
                graphics.m_280614_(font, textHint, (screenWidth - w) / 2, centerY + 30, 0xFFFFDD44, true);
            }
        }

        // ---- Indication demande d'aide ----
        Component hint = Component.m_237115_("overlay.downedstate.teammate_hint");
        int hintWidth  = font.m_92852_(hint);
        // The hint sits at centerY + 54, below the bar, which ends at centerY + 49 including its
        // border.
        graphics.m_280614_(font, hint, (screenWidth - hintWidth) / 2,
                centerY + 54, 0xFFAAAAAA, true);
    }
}

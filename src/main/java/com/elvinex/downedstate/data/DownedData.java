package com.elvinex.downedstate.data;

/** Données de l'état "downed" d'un joueur. */
public class DownedData {

    public boolean isDowned = false;
    public boolean isDying  = false;

    /** Nombre de ticks passés en état downed */
    public int downedTicks = 0;

    /** Durée totale du bleedout en ticks */
    public int maxBleedoutTicks = 20 * 60; // 60 secondes par défaut

    /** Progression de révive par autrui */
    public float reviveProgress = 0f;

    /** Le blessé peut abandonner après 180 ticks (9 s) */
    public boolean canGiveUp() {
        // 20 × 9 = 180 ticks.
        return isDowned && downedTicks >= 20 * 9;
    }

    /** Temps restant avant la mort, en secondes */
    public int getSecondsLeft() {
        // This goes negative after bleedout, and the negative is clamped to 0 below.
        int ticksLeft = maxBleedoutTicks - downedTicks;
        return Math.max(0, ticksLeft / 20);
    }

    /** Temps restant avant de pouvoir abandonner, en secondes */
    public int getSecondsUntilGiveUp() {
        // Counts against the 180 ticks of canGiveUp. For example, 150 ticks elapsed gives
        // 30/20 = 1 s.
        int ticksLeft = (20 * 9) - downedTicks;
        return Math.max(0, ticksLeft / 20);
    }

    /**
     * maxBleedoutTicks is not reset, so a set duration survives.
     */
    public void reset() {
        isDowned       = false;
        isDying        = false;
        downedTicks    = 0;
        reviveProgress = 0f;
    }
}

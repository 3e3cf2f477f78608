package com.garnovel.mana;

import net.minecraft.class_1657;

/**
 * Mixed into every player. Casting pays from here.
 */
public interface ManaHolder {
    double garnovel$getMana();
    void garnovel$setMana(double value);
    double garnovel$getMaxMana();
    /** Returns false if the amount could not be paid. */
    boolean garnovel$spend(double amount);

    /**
     * This is a direct cast, so a player without the interface throws ClassCastException. The
     * callers' handlers catch it.
     */
    static ManaHolder of(class_1657 player) {
        return (ManaHolder) player;
    }
}

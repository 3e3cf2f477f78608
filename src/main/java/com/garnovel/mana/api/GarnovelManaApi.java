package com.garnovel.mana.api;

import com.garnovel.mana.ManaHolder;

import net.minecraft.class_1657;

/**
 * Null-safe helpers around the {@code garnovel$}-prefixed methods on {@link ManaHolder}.
 */
public final class GarnovelManaApi {
    private GarnovelManaApi() {}

    /** Current mana. Returns 0 for a null player. */
    public static double getMana(class_1657 player) {
        return player == null ? 0 : ManaHolder.of(player).garnovel$getMana();
    }

    /** Maximum mana. Returns 0 for a null player. */
    public static double getMaxMana(class_1657 player) {
        return player == null ? 0 : ManaHolder.of(player).garnovel$getMaxMana();
    }

    /**
     * Adds mana to the player's current amount. Non-positive amounts are ignored.
     */
    public static void restore(class_1657 player, double amount) {
        if (player == null || amount <= 0) return;
        ManaHolder holder = ManaHolder.of(player);
        // The sum is passed on as is; nothing here caps it at garnovel$getMaxMana.
        holder.garnovel$setMana(holder.garnovel$getMana() + amount);
    }

    /**
     * Spends mana if the player can afford it.
     *
     * @return false for a null player, otherwise the result of the holder's spend.
     */
    public static boolean spend(class_1657 player, double amount) {
        // The short-circuit keeps a null player from reaching ManaHolder.of.
        return player != null && ManaHolder.of(player).garnovel$spend(amount);
    }

    /**
     * Empties the tank and reports what was in it.
     *
     * <p>Returns the mana that was present, or 0 for a null player.
     */
    public static double drain(class_1657 player) {
        if (player == null) return 0;
        ManaHolder holder = ManaHolder.of(player);
        // Read before zeroing, so the return value is the amount that was held, not 0.
        double held = holder.garnovel$getMana();
        holder.garnovel$setMana(0);
        return held;
    }
}

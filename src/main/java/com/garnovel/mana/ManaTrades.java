package com.garnovel.mana;

import java.util.Optional;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_3852;
import net.minecraft.class_9306;

/**
 * The potions are added to a vanilla villager profession's offers.
 */
public final class ManaTrades {
    private ManaTrades() {}

    public static void register() {
        // Sell amounts are stack sizes here - each offer sells this many potions
        // per purchase.
        offer(1, 6, ManaItems.LESSER_POTION, 4, 12);
        // The arguments are villager level, price count, potion, potions per purchase and maximum
        // uses.
        offer(2, 14, ManaItems.POTION, 2, 8);
        offer(3, 28, ManaItems.GREATER_POTION, 1, 5);
        offer(5, 48, ManaItems.SUPERIOR_POTION, 1, 3);
    }

    /**
     * potion is captured when register() runs, so ManaItems.register must run first or the offer
     * stays empty.
     */
    private static void offer(int level, int price, class_1792 potion, int count, int maxUses) {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17055, level,
                factories -> factories.add((entity, random) -> {
                    if (potion == null) return null; // tier not registered yet
                    // Trade experience grows with the level, e.g. level 3 gives 15.
                    return new class_1914(
                            new class_9306(class_1802.field_8687, price),
                            Optional.empty(),
                            new class_1799(potion, count),
                            maxUses,
                            level * 5,
                            0.05f
                    );
                }));
    }
}

package com.garnovel.mana;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The MANA item stands for mana itself: it is what a caster is reported to be
 * missing when mana runs short. The potions restore mana.
 */
public final class ManaItems {
    private ManaItems() {}

    /** Id of the item that stands for mana in spell costs. */
    public static final class_2960 MANA_ID = class_2960.method_60655(GarnovelMana.MOD_ID, "mana");

    public static class_1792 MANA;

    public static class_1792 LESSER_POTION;
    public static class_1792 POTION;
    public static class_1792 GREATER_POTION;
    public static class_1792 SUPERIOR_POTION;

    public static void register() {
        // Repeat calls do nothing once MANA is set.
        if (MANA != null) return;

        if (class_7923.field_41178.method_10250(MANA_ID)) {
            MANA = class_7923.field_41178.method_10223(MANA_ID);
            return;
        }

        // Stack size is 1; this item only stands in for mana in missing-cost reports.
        MANA = class_2378.method_10230(class_7923.field_41178, MANA_ID,
                new class_1792(new class_1792.class_1793().method_7889(1)));

        // Flat amounts are 10, 25 and 75. The superior tier restores half of maximum mana instead,
        // e.g. 100 at a maximum of 200.
        LESSER_POTION = potion("lesser_mana_potion", 10, 0);
        POTION = potion("mana_potion", 25, 0);
        GREATER_POTION = potion("greater_mana_potion", 75, 0);
        SUPERIOR_POTION = potion("superior_mana_potion", 0, 0.5);
    }

    private static class_1792 potion(String path, double flat, double fraction) {
        class_2960 id = class_2960.method_60655(GarnovelMana.MOD_ID, path);
        // An id that is already registered is reused as is, and that item need not be a
        // ManaPotionItem.
        if (class_7923.field_41178.method_10250(id)) return class_7923.field_41178.method_10223(id);
        return class_2378.method_10230(class_7923.field_41178, id,
                new ManaPotionItem(new class_1792.class_1793().method_7889(16), flat, fraction));
    }
}

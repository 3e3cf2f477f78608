/*
 * Builds a creative-menu tab that lists the four mana potion tiers and uses the superior potion as
 * its icon, then registers the tab under KEY. The icon supplier and the entries callback read the
 * ManaItems fields only when they run, not when register() is called, so those fields must be set
 * before the tab is first built.
 */
package com.garnovel.mana;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * One creative tab for the mana potions.
 */
public final class ManaItemGroup {
    private ManaItemGroup() {}

    /**
     * The registry key for the tab, made from the mod's namespace and the path general.
     */
    public static final class_5321<class_1761> KEY = class_5321.method_29179(class_7924.field_44688,
            class_2960.method_60655(GarnovelMana.MOD_ID, "general"));

    public static void register() {
        class_1761 group = class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                .method_47321(class_2561.method_43471("itemgroup.garnovel_mana.general"))
                .method_47320(() -> new class_1799(ManaItems.SUPERIOR_POTION))
                .method_47317((context, entries) -> {
                    // Weakest to strongest, left to right on the menu.
                    entries.method_45421(ManaItems.LESSER_POTION);
                    entries.method_45421(ManaItems.POTION);
                    entries.method_45421(ManaItems.GREATER_POTION);
                    entries.method_45421(ManaItems.SUPERIOR_POTION);
                })
                .method_47324();
        class_2378.method_39197(class_7923.field_44687, KEY, group);
    }
}

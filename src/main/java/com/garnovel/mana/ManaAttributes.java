package com.garnovel.mana;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Attribute definitions and their registry handles. The handles stay null until register() runs,
 * or if binding fails, so readers must check them for null.
 */
public final class ManaAttributes {
    private ManaAttributes() {}

    /**
     * Maximum mana defaults to 100 and cannot go below 0. shouldGate skips players whose maximum
     * is 0.
     */
    public static final class_1320 MAX_MANA =
            new class_1329("attribute.name.garnovel_mana.mana", 100.0, 0.0, 999999.0);

    /**
     * Accepts negative values.
     */
    public static final class_1320 MANA_REGEN =
            new class_1329("attribute.name.garnovel_mana.mana_regen", 4.0, -999999.0, 999999.0);

    /**
     * A percentage: a spell costs this percent of its base mana cost, so 150
     * makes every spell cost half again as much, and 50 makes it cost half as
     * much. At 100 nothing changes; it cannot go below zero, and zero means free
     * spells.
     */
    public static final class_1320 MANA_COST =
            new class_1329("attribute.name.garnovel_mana.mana_cost", 100.0, 0.0, 999999.0);

    /**
     * Older attributes; kept, but never bound by register().
     */
    public static final class_1320 LEGACY_MAX_MANA =
            new class_1329("attribute.name.garnovel_mana.mana", 0.0, 0.0, 999999.0);

    public static final class_1320 LEGACY_MANA_REGEN =
            new class_1329("attribute.name.garnovel_mana.mana_regen", 0.0, -999999.0, 999999.0);

    public static final class_1320 LEGACY_MANA_COST =
            new class_1329("attribute.name.garnovel_mana.mana_cost", 0.0, -999999.0, 999999.0);

    public static final class_1320 MANA_DAMAGE_REDUCTION =
            new class_1329("attribute.name.garnovel_mana.mana_damage_reduction", 100.0, 100.0, 999999.0);

    public static final class_1320 MIND_OVER_MATTER =
            new class_1329("attribute.name.garnovel_mana.mind_over_matter", 0.0, 0.0, 999999.0);

    public static class_6880<class_1320> maxMana;
    public static class_6880<class_1320> manaRegen;
    public static class_6880<class_1320> manaCost;
    public static class_6880<class_1320> manaDamageReduction;
    public static class_6880<class_1320> mindOverMatter;

    /**
     * Safe to call more than once: a repeat call returns early once the first three handles are
     * bound.
     */
    public static void register() {
        // Already bound; nothing to do.
        if (maxMana != null && manaRegen != null && manaCost != null) return;
        maxMana = bind("mana", MAX_MANA);
        manaRegen = bind("mana_regen", MANA_REGEN);
        manaCost = bind("mana_cost", MANA_COST);
        manaDamageReduction = bind("mana_damage_reduction", MANA_DAMAGE_REDUCTION);
        mindOverMatter = bind("mind_over_matter", MIND_OVER_MATTER);
    }

    private static class_6880<class_1320> bind(String path, class_1320 value) {
        // Marked tracked before it is registered.
        value.method_26829(true);
        class_2960 id = class_2960.method_60655(GarnovelMana.MOD_ID, path);
        // An id that is already registered is reused instead of registered again.
        try {
            // For an id that is already registered, the existing entry is returned and value is
            // discarded, so the constants here may not be the objects in use.
            if (class_7923.field_41190.method_10250(id)) {
                class_6880<class_1320> bound = class_7923.field_41190.method_55841(id).orElse(null);
                if (bound == null) {
                    GarnovelMana.LOGGER.warn("{} is registered but has no entry yet", id);
                }
                return bound;
            }
            return class_2378.method_47985(class_7923.field_41190, id, value);
        } catch (Throwable refused) {
            GarnovelMana.LOGGER.error("could not bind {}", id, refused);
            return null;
        }
    }
}

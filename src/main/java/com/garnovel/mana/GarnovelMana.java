package com.garnovel.mana;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.cost.Ammo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A mana bar that pays for Spell Engine spells whose cost item is mana-paid.
 *
 * Every handler here swallows its own failures, so a problem in this mod never
 * stops a spell from being cast.
 */
public class GarnovelMana implements ModInitializer {
    public static final String MOD_ID = "garnovel_mana";
    public static final Logger LOGGER = LoggerFactory.getLogger("Garnovel's Mana");

    @Override
    public void onInitialize() {
        // ManaTrades.register must run after ManaItems.register. Each offer captures its potion
        // reference when it is registered, so a potion that is still null then stays null in that
        // trade.
        ManaAttributes.register();
        ManaItems.register();
        ManaItemGroup.register();
        ManaTrades.register();
        ManaNetworking.register();

        // Costs load before any server starts, so the file's defaults and patterns govern every
        // cost derived below.
        SpellCosts.load();

        // Price every registered spell at startup, and write out any new costs.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            class_3218 world = server.method_30002();
            if (world == null) return;
            try {
                class_2378<Spell> registry = SpellRegistry.from(world);
                int priced = 0;
                // Spells already in the file are read back from it. Only new spells are derived,
                // and those mark the file for saving.
                for (class_2960 id : registry.method_10235()) {
                    Spell spell = registry.method_10223(id);
                    if (spell == null) continue;
                    SpellCosts.baseCost(id, spell);
                    priced++;
                }
                LOGGER.info("priced {} spells", priced);
            } catch (Throwable registryNotReady) {
                // Costs are derived on demand at cast time in that case
                LOGGER.warn("could not read the spell registry; costs will be derived as spells are cast", registryNotReady);
            }
            // This sits outside the try, so a registry failure still saves anything derived
            // earlier.
            SpellCosts.saveIfChanged();
        });

        // A cost we derived mid-session is worth keeping for the next boot.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> SpellCosts.saveIfChanged());

        // Gate: refuse the cast when the caster's mana does not cover it.
        SpellEvents.CASTING_ATTEMPT.POST.register(args -> {
            try {
                class_1657 caster = args.caster();
                Spell spell = args.spell().comp_349();

                // Returning null does not refuse the cast; only the failMissingItem result below
                // does.
                if (!shouldGate(caster, spell)) return null;

                double cost = costFor(caster, args.spell());
                // The 1e-6 slack keeps rounding from blocking an exact payment, e.g. mana
                // 19.9999999 against a cost of 20. canPayWithMana uses the same test and must stay
                // in step with it.
                if (ManaHolder.of(caster).garnovel$getMana() + 1e-6 >= cost) return null;

                return SpellCast.Attempt.failMissingItem(new SpellCast.Attempt.MissingItemInfo(manaAsAmmo()));
            } catch (Throwable failed) {
                reportOnce("casting attempt", failed);
                return null;
            }
        });

        // Deduct, from the fixed base cost rather than from what the spell
        // actually consumed. The gate only checks, so each cast is paid once.
        SpellEvents.COST_CONSUME.register(args -> {
            try {
                class_1657 caster = args.caster();
                Spell spell = args.spell().comp_349();
                if (!shouldGate(caster, spell)) return;

                // The cost is recomputed here, so a mana_cost change between attempt and consume
                // shows up in what is spent. A failed spend is only logged and the cast is not
                // undone.
                double cost = costFor(caster, args.spell());
                if (!ManaHolder.of(caster).garnovel$spend(cost)) {
                    LOGGER.debug("{} could not pay {} mana at consume time", caster.method_5477().getString(), cost);
                }
            } catch (Throwable failed) {
                reportOnce("cost consume", failed);
            }
        });

        LOGGER.info("Garnovel's Mana ready");
    }

    /**
     * Mana applies only when the caster has a maximum mana above zero and the
     * spell's cost item is mana-paid.
     */
    private static boolean shouldGate(class_1657 caster, Spell spell) {
        if (caster == null || spell == null) return false;
        if (ManaHolder.of(caster).garnovel$getMaxMana() <= 0) return false;
        return isManaPaidCost(spell);
    }

    /**
     * A spell is paid by mana when its cost item matches the mana-paid patterns.
     * Spells without a cost item are not.
     */
    private static boolean isManaPaidCost(Spell spell) {
        if (spell.cost == null || spell.cost.item == null) return false;
        return SpellCosts.isManaPaid(spell.cost.item.id);
    }

    /**
     * Whether the player's mana covers the spell; false when mana does not
     * apply to it.
     */
    public static boolean canPayWithMana(class_1657 player, Spell spell) {
        if (!shouldGate(player, spell)) return false;
        double cost = costOf(player, spell);
        // Same tolerance as the casting gate.
        return ManaHolder.of(player).garnovel$getMana() + 1e-6 >= cost;
    }

    /**
     * The price of a cast: the base cost, adjusted by the mana_cost percentage.
     */
    private static double costFor(class_1657 caster, class_6880<Spell> entry) {
        return costOf(caster, entry.comp_349());
    }

    private static double costOf(class_1657 caster, Spell spell) {
        class_2960 id = idOf(caster, spell);
        double base = id != null ? SpellCosts.baseCost(id, spell) : 0;

        // Falls back to a value read from MANA_COST when the attribute was never bound or the
        // caster has no instance of it.
        double percent = attributeOf(caster, ManaAttributes.manaCost, ManaAttributes.MANA_COST.method_6169());
        // Example: a base of 40 at mana_cost 150 gives 40 × 1.5 = 60. At 0 the spell is free.
        double multiplier = Math.max(0, percent) * 0.01;

        return base * multiplier;
    }

    /**
     * One line per distinct failure, not one per spell cast.
     */
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    /**
     * Reports are keyed by handler name, so only the first failure of each handler is logged. The
     * concurrent set lets exactly one thread win the add.
     */
    public static void reportOnce(String where, Throwable failure) {
        if (REPORTED.add(where)) {
            LOGGER.error("{} failed; mana will not apply here", where, failure);
        }
    }

    /** The mana item expressed as Spell Engine ammo. */
    public static Ammo.Searched manaAsAmmo() {
        return new Ammo.Searched(null, ManaItems.MANA);
    }

    private static double attributeOf(class_1657 caster, class_6880<class_1320> attribute, double fallback) {
        if (attribute == null) return fallback;
        class_1324 instance = caster.method_5996(attribute);
        return instance != null ? instance.method_6194() : fallback;
    }

    private static class_2960 idOf(class_1657 caster, Spell spell) {
        try {
            // Returns null on any failure, including a registry that cannot be read yet.
            class_2378<Spell> registry = SpellRegistry.from(caster.method_37908());
            return registry.method_10221(spell);
        } catch (Throwable notLoaded) {
            return null;
        }
    }
}

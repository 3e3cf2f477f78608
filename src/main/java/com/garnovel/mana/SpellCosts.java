package com.garnovel.mana;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;

/**
 * Mana cost per spell, kept in config/garnovel_mana/spell_costs.json.
 *
 * Costs are derived once from the spell's numbers, written to the file, and
 * after that read back from it, so edits to the file are kept. Delete a line and
 * it gets re-derived.
 */
public final class SpellCosts {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("garnovel_mana").resolve("spell_costs.json");

    /**
     * A TreeMap keeps the "spells" object sorted by id when it is written.
     */
    private static final Map<String, Double> COSTS = new TreeMap<>();
    private static Defaults defaults = new Defaults();
    /**
     * Cost item ids that make a spell mana-paid. A `*` matches any run of
     * characters; everything else is literal. A match in the never list wins
     * over this one.
     */
    private static List<String> paid = defaultPaid();
    private static List<String> never = defaultNever();

    private SpellCosts() {}

    private static List<String> defaultPaid() {
        return new ArrayList<>(List.of("runes:*", "more_rpg_classes:*_stone", "*:*_rune", "*:mana*"));
    }

    /**
     * Ammunition-like and trap items, which are never paid with mana.
     */
    private static List<String> defaultNever() {
        return new ArrayList<>(List.of("*arrow*", "*bullet*", "*round*", "*cartridge*", "*jacket*",
                "artificers:trap", "artificers:mine", "artificers:bomb"));
    }

    private static List<String> readList(JsonObject root, String key) {
        List<String> out = new ArrayList<>();
        root.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    public static boolean isManaPaid(String costItemId) {
        if (costItemId == null || costItemId.isEmpty()) return false;
        String id = costItemId.toLowerCase();

        // The never list is checked first, so an id that matches both lists is not mana-paid.
        for (String pattern : never) if (matches(id, pattern)) return false;
        for (String pattern : paid) if (matches(id, pattern)) return true;
        return false;
    }

    /** Case-insensitive, `*` is a wildcard and nothing else - there is no regex. */
    private static boolean matches(String id, String pattern) {
        // split with -1 keeps empty edge pieces, so a leading or trailing `*` still counts:
        // "*arrow*" becomes ".*" + quoted "arrow" + ".*". The whole id must match.
        String regex = Arrays.stream(pattern.toLowerCase().split("\\*", -1))
                .map(Pattern::quote)
                .collect(Collectors.joining(".*"));
        return id.matches(regex);
    }

    /** Tuning for derived costs, read from and written to the file's "defaults" object. */
    public static final class Defaults {
        /**
         * The field names are the JSON keys in the "defaults" object, so renaming one changes the
         * file format. Keys missing from the file keep these values.
         */
        public double base_per_tier = 0;
        public double coefficient_weight = 40;
        public double minimum = 20;
        public double maximum = 200;
    }

    private static boolean dirty = false;
    /** Set when the file could not be read; it is then left as the user wrote it. */
    private static boolean unreadable = false;

    public static void load() {
        COSTS.clear();
        // State is reset first so a reload starts clean. A missing file sets dirty, so the first
        // save creates it.
        dirty = false;
        unreadable = false;
        try {
            if (Files.exists(FILE)) {
                String raw = Files.readString(FILE, StandardCharsets.UTF_8);
                JsonObject root = GSON.fromJson(raw, JsonObject.class);
                if (root != null) {
                    if (root.has("defaults")) defaults = GSON.fromJson(root.getAsJsonObject("defaults"), Defaults.class);
                    // A list in the file replaces the default list entirely rather than adding to
                    // it.
                    if (root.has("mana_paid_items")) paid = readList(root, "mana_paid_items");
                    if (root.has("never_mana_paid")) never = readList(root, "never_mana_paid");
                    if (root.has("spells")) {
                        root.getAsJsonObject("spells").entrySet()
                                .forEach(e -> COSTS.put(e.getKey(), e.getValue().getAsDouble()));
                    }
                }
                GarnovelMana.LOGGER.info("loaded {} spell costs, {} mana-paid patterns", COSTS.size(), paid.size());
            } else {
                dirty = true; // first boot: write out what we derived
            }
        } catch (Exception e) {
            // Any parse failure, including a wrong type under a known key, blocks all saves for
            // the session so the user's file is not overwritten. Values read before the failure
            // stay in effect.
            unreadable = true;
            GarnovelMana.LOGGER.error("could not read {}, using derived costs for everything", FILE, e);
        }
    }

    /** Cost for a spell. Unknown spells are derived and remembered for the session. */
    public static double baseCost(class_2960 spellId, Spell spell) {
        String key = spellId.toString();
        Double existing = COSTS.get(key);
        // The file's value wins over a derived one, so hand edits survive.
        if (existing != null) return existing;

        double derived = derive(spell);
        COSTS.put(key, derived);
        dirty = true;
        return derived;
    }

    /**
     * Cost for a spell read through the bridge, derived from its shape by the same formula. A
     * spell the bridge found no id for is priced but not remembered.
     */
    public static double baseCost(String spellId, SpellShape shape) {
        Double existing = spellId == null ? null : COSTS.get(spellId);
        if (existing != null) return existing;

        double derived = derive(shape);
        // Without an id there is no key to store the cost under, so nothing is marked for saving.
        if (spellId == null) return derived;
        COSTS.put(spellId, derived);
        dirty = true;
        return derived;
    }

    private static double derive(Spell spell) {
        double coefficient = 0;
        int counted = 0;
        if (spell.impacts != null) {
            for (Spell.Impact impact : spell.impacts) {
                if (impact == null || impact.action == null) continue;
                if (impact.action.damage != null) {
                    coefficient += impact.action.damage.spell_power_coefficient;
                    counted++;
                } else if (impact.action.heal != null) {
                    coefficient += impact.action.heal.spell_power_coefficient;
                    counted++;
                }
            }
        }
        // The average covers only impacts that deal damage or heal; others are ignored. With none,
        // the coefficient is 0.
        if (counted > 0) coefficient /= counted;

        // The count starts at one for the spell itself, plus any extra launches.
        int projectiles = 1;
        try {
            if (spell.deliver != null && spell.deliver.projectile != null
                    && spell.deliver.projectile.launch_properties != null) {
                projectiles += spell.deliver.projectile.launch_properties.extra_launch_count;
            }
        } catch (Throwable ignored) {
            // The count stays at one if the projectile data cannot be read.
        }

        return derive(new SpellShape(spell.tier, coefficient, projectiles, null));
    }

    private static double derive(SpellShape shape) {
        // Tiers below 1 count as 1. Example with the defaults: an average coefficient of 1.0 and 3
        // projectiles give 0 + 40 × 1.0 × 3 = 120, within 20..200. A spell with no damage or heal
        // gets the minimum, 20.
        double derived = defaults.base_per_tier * Math.max(1, shape.tier())
                + defaults.coefficient_weight * shape.coefficient() * shape.projectiles();

        derived = Math.min(defaults.maximum, Math.max(defaults.minimum, derived));
        // Rounded to one decimal, e.g. 33.333 becomes 33.3.
        return Math.round(derived * 10) / 10.0;
    }

    public static void saveIfChanged() {
        // dirty is cleared only after a successful write, so a failed save is tried again at
        // server stop.
        if (!dirty || unreadable) return;
        try {
            Files.createDirectories(FILE.getParent());

            JsonObject root = new JsonObject();
            root.addProperty("_comment", "Mana cost per spell. Delete a line to have it re-derived.");
            root.add("defaults", GSON.toJsonTree(defaults));
            root.add("mana_paid_items", GSON.toJsonTree(paid));
            root.add("never_mana_paid", GSON.toJsonTree(never));

            JsonObject spells = new JsonObject();
            COSTS.forEach(spells::addProperty);
            root.add("spells", spells);

            Files.writeString(FILE, GSON.toJson(root), StandardCharsets.UTF_8);
            dirty = false;
            GarnovelMana.LOGGER.info("wrote {} spell costs to {}", COSTS.size(), FILE);
        } catch (IOException e) {
            GarnovelMana.LOGGER.error("could not write {}", FILE, e);
        }
    }
}

/*
 * Tests SpellCosts, which prices spells in mana and keeps the prices in a JSON file under the
 * config directory. The helpers write spell files into a datapack in the game directory, build the
 * same spell JSON for direct pricing, capture standard error and read the cost file. The tests
 * cover pricing every registered spell at server start, overrides and saving, derivation under the
 * file's settings, and which item ids count as mana-paid.
 */
package com.garnovel.mana;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;

import org.junit.jupiter.api.Test;

class SpellCostsTest extends ModTest {
    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("garnovel_mana/spell_costs.json");

    static String json(String item, double coef, int extra) {
        // Gson's fromJson accepts the single-quoted keys; each spell has one damage impact with
        // the given coefficient and the given number of extra launches.
        return "{'cost':{'item':{'id':'" + item + "'}},'impacts':[{'action':{'damage':{'spell_power_coefficient':"
                + coef + "}}}],'deliver':{'projectile':{'launch_properties':{'extra_launch_count':" + extra + "}}}}";
    }

    static void spell(String id, String item, double coef, int extra) throws Exception {
        // A spell id ns:path becomes data/ns/spell/path.json inside the gm datapack.
        Path file = FabricLoader.getInstance().getGameDir().resolve("datapacks/gm/data/" + id.replace(":", "/spell/") + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json(item, coef, extra));
    }

    static String log(Runnable run) {
        var err = System.err;
        var out = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer only while run executes, and the finally block
        // restores it even if run throws.
        System.setErr(new PrintStream(out, true));
        try { run.run(); } finally { System.setErr(err); }
        return out.toString();
    }

    static JsonObject file() throws Exception {
        return new Gson().fromJson(Files.readString(FILE), JsonObject.class);
    }

    static double cost(String id, String json) {
        return SpellCosts.baseCost(class_2960.parse(id), new Gson().fromJson(json, Spell.class));
    }

    @Test
    void startPricesEverySpellAndTheFileKeepsCosts() throws Exception {
        // With no file, load falls back to its defaults, and the server start then writes a file.
        Files.deleteIfExists(FILE);
        SpellCosts.load();
        spell("gmc:a", "runes:a", 1, 0);
        spell("gmc:b", "runes:b", 0.8, 2);
        var server = new MinecraftServer();
        String log = log(server::start);
        var registry = SpellRegistry.from(server.method_30002());
        // Start logs how many spells it priced, which must match the registry, and the file then
        // lists every registered id.
        assertTrue(log.contains("priced " + registry.method_10235().size() + " spells"));
        JsonObject root = file();
        for (String key : new String[]{"defaults", "mana_paid_items", "never_mana_paid"}) assertTrue(root.has(key));
        JsonObject spells = root.getAsJsonObject("spells");
        registry.method_10235().forEach(id -> assertTrue(spells.has(id.toString())));
        // A coefficient of 1 with no extra launches costs 40.
        assertEquals(40, spells.get("gmc:a").getAsDouble());

        // Edits the file on disk: a fixed price for gmc:a and no entry for gmc:b.
        spells.addProperty("gmc:a", 7);
        spells.remove("gmc:b");
        Files.writeString(FILE, root.toString());
        SpellCosts.load();
        // The file's 7 wins over the spell, even one with an empty item.
        assertEquals(7, cost("gmc:a", json("", 1, 0)));
        // gmc:b is derived again, 40 × 0.8 × 3 launches = 96, but stays out of the file until the
        // server stops and saves it.
        assertEquals(96, cost("gmc:b", json("runes:b", 0.8, 2)));
        assertFalse(file().getAsJsonObject("spells").has("gmc:b"));
        server.stop();
        assertEquals(96, file().getAsJsonObject("spells").get("gmc:b").getAsDouble());

        // A truncated file is reported as unreadable and prices fall back to derivation, so gmc:a
        // is 40 again; saveIfChanged leaves the broken file as it is.
        Files.writeString(FILE, "{'spells':");
        assertTrue(log(SpellCosts::load).contains("could not read"));
        assertEquals(40, cost("gmc:a", json("", 1, 0)));
        SpellCosts.saveIfChanged();
        assertEquals("{'spells':", Files.readString(FILE));
        Files.delete(FILE);
    }

    @Test
    void costsAreDerivedWithTheFileSettings() throws Exception {
        // With the default settings, 0.1 comes out at 20 and 3 with two extra launches at 200, not
        // 4 and 360; 0.777 gives 31.08, kept to one decimal as 31.1.
        assertEquals(20, cost("gmd:l", json("", 0.1, 0)));
        assertEquals(200, cost("gmd:h", json("", 3, 2)));
        assertEquals(31.1, cost("gmd:r", json("", 0.777, 0)));
        // Two impacts carry coefficients, 1 and 0.5, and one carries none; the expected 30 equals
        // 40 × 0.75, the mean of the two.
        assertEquals(30, cost("gmd:m", "{'impacts':[{'action':{'damage':{'spell_power_coefficient':1}}},"
                + "{'action':{}},{'action':{'heal':{'spell_power_coefficient':0.5}}}]}"));

        Files.deleteIfExists(FILE);
        SpellCosts.load();
        // Saving after loading with no file writes the defaults, which are kept here so they can
        // be restored at the end.
        SpellCosts.saveIfChanged();
        String defaults = Files.readString(FILE);
        // Custom settings: 10 per tier, plus a mana-paid pattern and an exclusion written in
        // different letter case.
        Files.writeString(FILE, "{'defaults':{'base_per_tier':10,'coefficient_weight':40,'minimum':0,'maximum':200},"
                + "'mana_paid_items':['a.b:*'],'never_mana_paid':['A.B:NO']}");
        SpellCosts.load();
        // Under these settings a spell with only a tier costs 10 at tier 0 and 30 at tier 3.
        assertEquals(10, cost("gmd:t0", "{'tier':0}"));
        assertEquals(30, cost("gmd:t3", "{'tier':3}"));
        // Patterns match regardless of case, the dot is literal so axb does not match, and the
        // exclusion wins over the wildcard.
        assertTrue(SpellCosts.isManaPaid("A.B:yes"));
        assertFalse(SpellCosts.isManaPaid("axb:yes"));
        assertFalse(SpellCosts.isManaPaid("a.b:no"));
        // Writing back the saved defaults and loading them keeps later tests on the default
        // settings.
        Files.writeString(FILE, defaults);
        SpellCosts.load();
    }

    @Test
    void defaultPatternsPickManaPaidItems() {
        // All of these are mana-paid under the defaults, including an id in upper case.
        for (String id : new String[]{"runes:arcane_stone", "wizards:frost_rune", "more_rpg_classes:holy_stone",
                "mymod:mana_crystal", "RUNES:Arcane_Stone"}) assertTrue(SpellCosts.isManaPaid(id), id);
        // None of these are mana-paid: the arrow rune, an ordinary item, a longer namespace, a
        // suffix after rune, and empty or null ids.
        for (String id : new String[]{"archers:arrow_rune", "minecraft:stick", "xrunes:a", "wizards:frost_rune_x", "", null})
            assertFalse(SpellCosts.isManaPaid(id), id);
    }
}

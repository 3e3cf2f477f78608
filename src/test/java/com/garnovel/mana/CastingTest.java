/*
 * Checks that spells priced in items can be paid with mana instead. A one-time setup writes three
 * spell files into a datapack and starts a server that loads them. Each test then builds a caster
 * with a chosen mana, mana-cost percent and held stack, and casts through SpellCast. Every price
 * here follows from the bolt costing 40 mana at 100 percent, scaled by the caster's mana-cost
 * attribute. The last test reads the same spells through SpellEngineBridge and checks its shapes,
 * pay checks, ammo results and pricing log.
 */
package com.garnovel.mana;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.mana.compat.SpellEngineBridge;
import com.google.gson.Gson;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.cost.Ammo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CastingTest extends ModTest {
    static final class_2960 BOLT = class_2960.parse("gmx:bolt"), ARROW = class_2960.parse("gmx:arrow");
    /**
     * Both rune items go through item, so the held stacks and the spell files refer to the same
     * registered items.
     */
    static final class_1792 RUNE = item("runes:arcane_stone"), ARROWS = item("archers:arrow_rune");
    static MinecraftServer server;

    @BeforeAll
    static void spells() throws Exception {
        // Bolt and arrow share a coefficient of 1 and no extra launches, so they differ only in
        // the item they cost; fan costs a third item with half the coefficient and two extra
        // launches.
        SpellCostsTest.spell("gmx:bolt", "runes:arcane_stone", 1, 0);
        SpellCostsTest.spell("gmx:arrow", "archers:arrow_rune", 1, 0);
        SpellCostsTest.spell("gmx:fan", "wizards:frost_rune", 0.5, 2);
        // Built after the files are written so this server loads these spells from the game
        // directory's datapack; the shared server in ModTest is built when that class initialises,
        // before this setup runs.
        server = new MinecraftServer();
    }

    static class_1792 item(String id) {
        var items = class_7923.field_41178;
        var key = class_2960.parse(id);
        // Reuses the item when the id is already registered, so several calls with one id give one
        // item instead of registering it twice.
        return items.method_10250(key) ? items.method_10223(key) : class_2378.method_10230(items, key, new class_1792(new class_1792.class_1793()));
    }

    static class_3222 caster(double mana, double percent, class_1792 held) {
        // The mana-cost attribute is a percent, so 150 makes the 40-mana bolt cost 60.
        class_3222 player = server.join("Caster", CLIENT);
        player.method_5996(ManaAttributes.manaCost).setBaseValue(percent);
        // The default maximum of 100 is still in place, so values up to 100 stand as given.
        ManaHolder.of(player).garnovel$setMana(mana);
        // A stack of two lets a test see whether a cast took one rune.
        if (held != null) player.method_31548().method_7394(new class_1799(held, 2));
        return player;
    }

    static double mana(class_3222 player) {
        return ManaHolder.of(player).garnovel$getMana();
    }

    static int count(class_3222 player) {
        // Reads only the first main slot, where the tests expect the held stack of two to sit.
        return player.method_31548().main.get(0).getCount();
    }

    @Test
    void shortManaRefusesForTheManaItem() {
        // At 100 percent the bolt costs 40, so 39 mana is refused, and the refusal names the mana
        // item even though the caster holds the rune.
        SpellCast.Attempt refused = SpellCast.cast(caster(39, 100, RUNE), BOLT);
        assertFalse(refused.success());
        assertSame(ManaItems.MANA, refused.missingItem().item().item());
        // At 150 percent the price is 60: 59 fails and 60 is just enough.
        assertFalse(SpellCast.cast(caster(59, 150, RUNE), BOLT).success());
        assertTrue(SpellCast.cast(caster(60, 150, RUNE), BOLT).success());

        // The arrow rune is not a mana-paid item, so the cast succeeds with no mana by taking one
        // rune from the stack of two.
        class_3222 archer = caster(0, 100, ARROWS);
        assertTrue(SpellCast.cast(archer, ARROW).success());
        assertEquals(1, count(archer));
        class_3222 mundane = caster(0, 100, RUNE);
        // With a maximum of zero the caster has no pool, and the bolt is paid with its rune
        // instead.
        mundane.method_5996(ManaAttributes.maxMana).setBaseValue(0);
        assertTrue(SpellCast.cast(mundane, BOLT).success());
        assertEquals(1, count(mundane));
    }

    @Test
    void castPaysCostTimesManaCostOnce() {
        class_3222 player = caster(100, 100, RUNE);
        assertTrue(SpellCast.cast(player, BOLT).success());
        // 100 minus the 40 charged at the default percent.
        assertEquals(60, mana(player), 1e-9);
        player.method_5996(ManaAttributes.manaCost).setBaseValue(150);
        assertTrue(SpellCast.cast(player, BOLT).success());
        // At 150 percent the next bolt takes exactly 60, which leaves nothing.
        assertEquals(0, mana(player), 1e-9);
        player.method_5996(ManaAttributes.manaCost).setBaseValue(0);
        assertTrue(SpellCast.cast(player, BOLT).success());
        // At zero percent the cast is free, and the rune stack stays at two.
        assertEquals(2, count(player));
    }

    @Test
    void manaReplacesAMissingRuneWhenItCovers() {
        // No rune is held, but 40 mana covers the bolt's 40.
        class_3222 player = caster(40, 100, null);
        assertTrue(SpellCast.cast(player, BOLT).success());
        assertEquals(0, mana(player), 1e-9);
        // With the pool empty and no rune, the refusal names the rune rather than the mana item.
        SpellCast.Attempt refused = SpellCast.cast(player, BOLT);
        assertFalse(refused.success());
        assertSame(RUNE, refused.missingItem().item().item());
    }

    @Test
    void bridgeReadsPricesAndGates() {
        // Reads the spells from this class's own server, which loaded the three files.
        var spells = SpellRegistry.from(server.method_30002());
        assertTrue(SpellEngineBridge.isPresent());
        // The fan's shape carries its coefficient 0.5 and the item it costs, plus 3 where its file
        // gives 2 extra launches.
        assertEquals(new SpellShape(1, 0.5, 3, "wizards:frost_rune"),
                SpellEngineBridge.shapeOf(spells.method_10223(class_2960.parse("gmx:fan"))));
        var bolt = spells.method_10223(BOLT);
        assertFalse(SpellEngineBridge.canPayWithMana(caster(59, 150, null), bolt));
        assertTrue(SpellEngineBridge.canPayWithMana(caster(60, 150, null), bolt));
        // The arrow's item is not mana-paid, so even 99 mana cannot pay for it.
        assertFalse(SpellEngineBridge.canPayWithMana(caster(99, 100, null), spells.method_10223(ARROW)));
        // A spell outside the registry whose item id is in the runes namespace is still payable:
        // 40 mana covers it at 100 percent.
        Spell unlisted = new Gson().fromJson(SpellCostsTest.json("runes:x", 1, 0), Spell.class);
        assertTrue(SpellEngineBridge.canPayWithMana(caster(40, 100, null), unlisted));
        // Mana offered as ammo carries no stack, only the mana item.
        Ammo.Searched mana = new Ammo.Searched(null, ManaItems.MANA);
        assertEquals(mana, SpellEngineBridge.manaAsAmmo());
        assertEquals(new Ammo.Result(true, mana, 0, List.of()), SpellEngineBridge.manaSatisfiedResult());
        // Pricing writes its count to standard error, which log captures, and the count must equal
        // the registry size.
        String log = SpellCostsTest.log(() -> SpellEngineBridge.priceEverything(server.method_30002()));
        assertTrue(log.contains("priced " + spells.method_10235().size() + " spells"));
        // The fan is priced by id alone: 40 per unit of coefficient, times 0.5, times 3 launches,
        // gives 60.
        assertEquals(60, SpellCosts.baseCost("gmx:fan", null));
    }
}

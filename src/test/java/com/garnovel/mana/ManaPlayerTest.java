/*
 * Tests the per-player mana pool: the attributes every player gets, regeneration and its limits,
 * saving, syncing to the client HUD, damage reduction and the public API. Its static helpers, also
 * imported by ManaItemsTest, let a test look up a mod attribute by path, set or read the pool, and
 * advance a player by whole ticks.
 */
package com.garnovel.mana;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.mana.api.GarnovelManaApi;
import com.garnovel.mana.client.ManaHud;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class ManaPlayerTest extends ModTest {
    static class_1324 attr(class_1657 p, String path) {
        // Resolves the path under the garnovel_mana namespace in the attribute registry and
        // returns this player's instance of that attribute.
        return p.method_5996(class_7923.field_41190.method_55841(class_2960.method_60655("garnovel_mana", path)).get());
    }

    static ManaHolder mana(class_1657 p, double mana) {
        ManaHolder h = ManaHolder.of(p);
        h.garnovel$setMana(mana);
        return h;
    }

    static double m(class_1657 p) {
        return ManaHolder.of(p).garnovel$getMana();
    }

    static void tick(class_1657 p, int n) {
        for (int i = 0; i < n; i++) p.tick();
    }

    @Test
    void everyPlayerHasTheManaAttributes() {
        class_3222 p = join();
        // The defaults line up with the ids below by index: a maximum of 100, regeneration of 4,
        // cost and damage reduction at 100 percent, and mind_over_matter at 0.
        double[] defaults = {100, 4, 100, 100, 0};
        String[] ids = {"mana", "mana_regen", "mana_cost", "mana_damage_reduction", "mind_over_matter"};
        for (int i = 0; i < ids.length; i++) assertEquals(defaults[i], attr(p, ids[i]).method_6194(), ids[i]);
        attr(p, "mana").setBaseValue(250);
        // Negative regeneration is kept as given, not clamped.
        attr(p, "mana_regen").setBaseValue(-3);
        assertEquals(250, ManaHolder.of(p).garnovel$getMaxMana());
        assertEquals(-3, attr(p, "mana_regen").method_6194());
    }

    @Test
    void poolRegeneratesAndKeepsWithinItsMaximum() {
        class_3222 p = join();
        mana(p, 50);
        tick(p, 20);
        // Regeneration of 4 per 20 ticks is 0.2 a tick, so 50 plus 20 × 0.2 gives 54.
        assertEquals(54, m(p), 1e-9);
        tick(p, 300);
        // 300 more ticks would add 60, but the pool stops at the maximum of 100.
        assertEquals(100, m(p));
        // Setting the pool clamps the value into the range from zero to the maximum, in both
        // directions.
        mana(p, -5);
        assertEquals(0, m(p));
        mana(p, 500);
        assertEquals(100, m(p));
        // A spend larger than the pool fails and takes nothing.
        assertFalse(mana(p, 30).garnovel$spend(30.5));
        assertEquals(30, m(p));
        mana(p, 90);
        // Lowering the maximum below the pool clamps it on the next tick, first down to 60 and
        // then to 0.
        attr(p, "mana").setBaseValue(60);
        tick(p, 1);
        assertEquals(60, m(p));
        attr(p, "mana").setBaseValue(0);
        tick(p, 1);
        assertEquals(0, m(p));
    }

    @Test
    void negativeRegenDrainsAndLeavesNoDebtBehind() {
        class_3222 p = join();
        mana(p, 2);
        attr(p, "mana_regen").setBaseValue(-4);
        // At -4 the drain is 0.2 a tick, so 5 ticks take 2 down to 1.
        tick(p, 5);
        assertEquals(1, m(p), 1e-9);
        tick(p, 1200);
        assertEquals(0, m(p));
        attr(p, "mana_regen").setBaseValue(4);
        tick(p, 1);
        // After the long drain the pool sits at 0 rather than below it, so one tick at +4 gives
        // 0.2 at once.
        assertEquals(0.2, m(p), 1e-9);
    }

    @Test
    void savedManaIsLoadedBack() {
        class_3222 p = join();
        mana(p, 42.5);
        // The pool is written as a double under GarnovelMana and then read back into a second
        // player.
        class_2487 nbt = p.writeNbt(new class_2487());
        assertEquals(42.5, nbt.method_10574("GarnovelMana"));
        class_3222 loaded = join();
        loaded.readNbt(nbt);
        assertEquals(42.5, m(loaded));
    }

    @Test
    void manaChangesAreSentToTheClient() {
        List<double[]> got = new ArrayList<>();
        class_3222 p = join();
        CLIENT.render(0, 0, 0);
        // The hook records each mana and maximum pair the client receives; the finally block puts
        // ManaHud::update back so later tests draw normally.
        ManaHudBridge.install((m, max) -> got.add(new double[] {m, max}));
        try {
            mana(p, 10);
            tick(p, 1);
            CLIENT.render(0, 0, 0);
            // 10 plus one tick at 0.2 arrives once the client renders.
            assertArrayEquals(new double[] {10.2, 100}, got.get(0), 1e-9);
            // At 0.1, one tick adds only 0.005, and the test expects no second update for so small
            // a change.
            attr(p, "mana_regen").setBaseValue(0.1);
            tick(p, 1);
            CLIENT.render(0, 0, 0);
            assertEquals(1, got.size());
            // With that field cleared, even a jump to 80 sends nothing to the client.
            p.field_13987 = null;
            mana(p, 80);
            tick(p, 1);
            CLIENT.render(0, 0, 0);
            assertEquals(1, got.size());
        } finally {
            ManaHudBridge.install(ManaHud::update);
        }
    }

    @Test
    void manaReducesAPlayersDamage() {
        class_3222 p = join();
        class_1282 s = new class_1282();
        mana(p, 50);
        // While the pool holds mana, the default reduction of 100 lets the full 10 through; 150
        // halves it and 300 leaves 2.
        assertEquals(10, p.damage(s, 10));
        attr(p, "mana_damage_reduction").setBaseValue(150);
        assertEquals(5, p.damage(s, 10));
        attr(p, "mana_damage_reduction").setBaseValue(300);
        assertEquals(2, p.damage(s, 10), 1e-6);
        // With no mana the reduction no longer applies, and a mob that is not a player takes the
        // full 10.
        mana(p, 0);
        assertEquals(10, p.damage(s, 10));
        class_1309 mob = new class_1309(p.method_37908(), new class_5132.class_5133().build()) {};
        assertEquals(10, mob.damage(s, 10));
    }

    @Test
    void apiIsNullSafeAndKeepsThePoolInBounds() {
        // Each read and write returns 0 or false for a null player instead of failing.
        assertEquals(0, GarnovelManaApi.getMana(null));
        assertEquals(0, GarnovelManaApi.getMaxMana(null));
        assertFalse(GarnovelManaApi.spend(null, 1));
        assertEquals(0, GarnovelManaApi.drain(null));
        class_3222 p = join();
        mana(p, 40);
        // Restores of zero or less change nothing; larger ones stop at the maximum.
        GarnovelManaApi.restore(p, -5);
        GarnovelManaApi.restore(p, 0);
        assertEquals(40, GarnovelManaApi.getMana(p));
        GarnovelManaApi.restore(p, 100);
        assertEquals(100, GarnovelManaApi.getMana(p));
        assertEquals(100, GarnovelManaApi.getMaxMana(p));
        assertFalse(GarnovelManaApi.spend(p, 101));
        assertTrue(GarnovelManaApi.spend(p, 60));
        // drain empties the pool and returns what it held.
        assertEquals(40, GarnovelManaApi.drain(p));
        assertEquals(0, GarnovelManaApi.getMana(p));
    }
}

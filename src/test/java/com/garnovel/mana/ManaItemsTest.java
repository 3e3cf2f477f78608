/*
 * Tests the mana potions: drinking the held item, the amount each restores, where the empty bottle
 * goes, creative and client-side drinking, the tooltip, the creative tab and the trades that sell
 * them. Each test joins a new player and turns regeneration off, so only the potion changes the
 * pool. A drink uses the held stack and then runs 32 ticks, reading the pool afterwards through
 * the ManaPlayerTest helpers.
 */
package com.garnovel.mana;

import static com.garnovel.mana.ManaPlayerTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class ManaItemsTest extends ModTest {
    static final class_1268 HAND = class_1268.MAIN_HAND;

    static <P extends class_1657> P drinker(P p, double mana) {
        // With regeneration left on, the 32 ticks of drinking would add mana and break the exact
        // amounts.
        attr(p, "mana_regen").setBaseValue(0);
        mana(p, mana);
        return p;
    }

    static double drink(class_1657 p, class_1792 potion, int count) {
        p.setStackInHand(HAND, new class_1799(potion, count));
        p.interactItem(HAND);
        // Drinking completes on the 32nd tick; the first test shows that 31 ticks are not enough.
        tick(p, 32);
        return m(p);
    }

    @Test
    void drinkingAPotionRestoresManaAndLeavesABottle() {
        class_3222 p = drinker(join(), 0);
        // The world records each sound played, so the new sound is looked up at the size taken
        // before drinking.
        List<class_3414> sounds = p.method_37908().sounds;
        int n = sounds.size();
        p.setStackInHand(HAND, new class_1799(ManaItems.POTION, 1));
        assertEquals(class_1839.field_8946, ManaItems.POTION.method_7853(p.getStackInHand(HAND)));
        p.interactItem(HAND);
        tick(p, 31);
        assertEquals(0, m(p));
        tick(p, 1);
        // The standard potion gives 25, and only once the use finishes.
        assertEquals(25, m(p));
        assertEquals(class_3417.field_20613, sounds.get(n));
        // A single potion is replaced in the hand by the bottle item.
        assertSame(class_1802.field_8469, p.getStackInHand(HAND).getItem());
    }

    @Test
    void eachPotionRestoresItsAmountUpToTheMaximum() {
        assertEquals(10, drink(drinker(join(), 0), ManaItems.LESSER_POTION, 1));
        assertEquals(75, drink(drinker(join(), 0), ManaItems.GREATER_POTION, 1));
        // 90 plus 25 is capped at the maximum of 100.
        assertEquals(100, drink(drinker(join(), 90), ManaItems.POTION, 1));
        class_3222 p = drinker(join(), 0);
        attr(p, "mana").setBaseValue(200);
        // The superior potion restores half the maximum: with a maximum of 200, 0 rises to 100 and
        // then to 200.
        assertEquals(100, drink(p, ManaItems.SUPERIOR_POTION, 1));
        assertEquals(200, drink(p, ManaItems.SUPERIOR_POTION, 1));
    }

    @Test
    void theEmptyBottleGoesToTheInventoryOrTheGround() {
        class_3222 p = drinker(join(), 0);
        drink(p, ManaItems.POTION, 3);
        // With three potions the hand keeps the other two, so the bottle goes into the inventory,
        // landing in main slot 1.
        assertEquals(2, p.getStackInHand(HAND).getCount());
        assertSame(class_1802.field_8469, p.method_31548().main.get(1).getItem());
        // Fills every other main slot with full stacks, so the next bottle has nowhere to go.
        for (int i = 1; i < 36; i++) p.method_31548().main.set(i, new class_1799(class_1802.field_8687, 64));
        List<class_1297> entities = p.method_37908().entities;
        int before = entities.size();
        drink(p, ManaItems.POTION, 3);
        // The bottle then appears as a dropped item entity, the first one added after the count
        // taken before drinking.
        class_1542 dropped = assertInstanceOf(class_1542.class, entities.get(before));
        assertSame(class_1802.field_8469, dropped.stack.getItem());
    }

    @Test
    void creativeAndClientSideDrinking() {
        class_3222 p = drinker(join(), 0);
        p.method_31549().field_7477 = true;
        // In creative mode mana is still restored, but the stack stays at three and no bottle
        // appears in any slot after the first.
        assertEquals(25, drink(p, ManaItems.POTION, 3));
        assertEquals(3, p.getStackInHand(HAND).getCount());
        assertTrue(p.method_31548().main.stream().skip(1).allMatch(class_1799::method_7960));
        // A client player in a world built with true keeps its 5 mana, so drinking there restores
        // nothing.
        class_746 c = drinker(new class_746(new class_1937(true) {}, "Client"), 5);
        assertEquals(5, drink(c, ManaItems.POTION, 1));
    }

    @Test
    void tooltipShowsTheRestoreAmount() {
        List<class_2561> lines = new ArrayList<>();
        // The tooltip is built with null for every argument except the line list; fixed amounts
        // read as mana and the superior potion as a share of the maximum.
        ManaItems.POTION.method_7851(null, null, lines, null);
        ManaItems.SUPERIOR_POTION.method_7851(null, null, lines, null);
        assertEquals(List.of("Restores 25 mana", "Restores 50% of max mana"),
                lines.stream().map(class_2561::getString).toList());
    }

    @Test
    void creativeTabListsThePotionsWeakestFirst() {
        class_1761 tab = class_7923.field_44687.method_10223(class_2960.method_60655("garnovel_mana", "general"));
        assertEquals("Garnovel's Mana", tab.getDisplayName().getString());
        assertSame(ManaItems.SUPERIOR_POTION, tab.getIcon().getItem());
        // The tab lists the potions weakest first and uses the strongest one as its icon.
        assertEquals(List.of(ManaItems.LESSER_POTION, ManaItems.POTION, ManaItems.GREATER_POTION,
                ManaItems.SUPERIOR_POTION), tab.getDisplayStacks().stream().map(class_1799::getItem).toList());
    }

    @Test
    void clericsSellThePotions() {
        // The arguments are level, price, potion, count and uses: the price rises with each level
        // while the count and uses fall.
        trade(1, 6, ManaItems.LESSER_POTION, 4, 12);
        trade(2, 14, ManaItems.POTION, 2, 8);
        trade(3, 28, ManaItems.GREATER_POTION, 1, 5);
        trade(5, 48, ManaItems.SUPERIOR_POTION, 1, 3);
    }

    static void trade(int level, int price, class_1792 potion, int count, int uses) {
        // Takes the first trade factory listed for the given level and makes one offer from it
        // with no entity.
        class_1914 offer = class_3853.PROFESSION_TO_LEVELED_TRADE.get(class_3852.field_17055).get(level).get(0)
                .method_7246(null, new Random());
        // Comparing one list of all six values shows them all in a single failure message;
        // experience is five per level and the price multiplier is 0.05.
        assertEquals(List.of(new class_9306(class_1802.field_8687, price), potion, count, uses, level * 5, 0.05f),
                List.of(offer.firstBuyItem(), offer.sellItem().getItem(), offer.sellItem().getCount(),
                        offer.maxUses(), offer.merchantExperience(), offer.priceMultiplier()));
    }
}

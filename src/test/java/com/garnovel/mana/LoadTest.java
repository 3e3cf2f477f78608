/*
 * Checks that a freshly joined player is a ManaHolder whose pool starts empty, with a maximum of
 * 100.
 */
package com.garnovel.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

class LoadTest extends ModTest {
    @Test
    void newPlayerHoldsAnEmptyPoolOfAHundred() {
        ManaHolder mana = assertInstanceOf(ManaHolder.class, join());
        assertEquals(100, mana.garnovel$getMaxMana());
        assertEquals(0, mana.garnovel$getMana());
    }
}

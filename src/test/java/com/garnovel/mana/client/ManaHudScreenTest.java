/*
 * Drives the HUD settings screen as a user would. It opens the screen through
 * ModMenu.openConfigScreen over a parent screen, then sends clicks, drags and key presses at fixed
 * points of the 320 by 240 client. After each test the settings file is deleted, the settings
 * reloaded and the screen closed, so every test starts from the defaults.
 */
package com.garnovel.mana.client;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.mana.ModTest;
import com.google.gson.Gson;
import com.terraformersmc.modmenu.ModMenu;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ManaHudScreenTest extends ModTest {
    final class_437 parent = new class_437(class_2561.method_43470("mods")) {};

    @AfterEach
    void reset() throws Exception {
        Files.deleteIfExists(ManaHudTest.FILE);
        HudConfig.load();
        CLIENT.method_1507(null);
    }

    class_437 open() {
        CLIENT.method_1507(parent);
        // The factory is given the client's current screen as its parent, which is why parent is
        // shown first.
        return ModMenu.openConfigScreen(CLIENT);
    }

    @Test
    void modMenuOpensItAndTheDraggedBarIsSavedOnDone() throws Exception {
        class_437 s = assertInstanceOf(ManaHudScreen.class, open());
        assertSame(s, CLIENT.field_1755);
        assertFalse(s.method_25421());
        // The press at 150,217 lands on the bar, and the drag by -50,-37 moves it.
        s.method_25402(150, 217, 0);
        s.method_25403(100, 180, 0, -50, -37);
        s.method_25406(100, 180, 0);
        // The drag alone would bring offset_y from its default of -20 to -57; after these two keys
        // the saved offsets are -49 and -58.
        s.method_25404(262, 0, 0);
        s.method_25404(265, 0, 0);
        assertEquals(0xFF4AA3FF, CLIENT.render(0, 0, 0).getRGB(71, 177));
        // The click at 190,225 returns to the parent and writes the file.
        s.method_25402(190, 225, 0);
        assertSame(parent, CLIENT.field_1755);
        String saved = Files.readString(ManaHudTest.FILE);
        assertTrue(saved.contains("\"offset_x\": -49") && saved.contains("\"offset_y\": -58"), saved);
    }

    @Test
    void widgetsChangeTheBarAndResetRestoresIt() throws Exception {
        class_437 s = open();
        HudConfig c = HudConfig.get();
        // These two clicks turn show_numbers on and enabled off.
        s.method_25402(20, 175, 0);
        s.method_25402(20, 195, 0);
        assertTrue(c.show_numbers);
        assertFalse(c.enabled);
        // Each click at 20,35 steps to the next anchor, and the bar's bounds on screen must stay
        // the same.
        int[] at = ManaHud.bounds(c, 320, 240);
        for (String a : List.of("bottom_left", "bottom_right", "top_center", "top_left", "top_right", "center", "bottom_center")) {
            s.method_25402(20, 35, 0);
            assertEquals(a, c.anchor);
            assertArrayEquals(at, ManaHud.bounds(c, 320, 240));
        }
        // Clicks at x 87 on five rows 23 apart set the width, height, opacity, scale and low
        // threshold to the values listed below.
        for (int y = 58; y < 160; y += 23) s.method_25402(87, y, 0);
        assertEquals(List.of(210, 21, 0.5, 2.13, 0.5), List.of(c.width, c.height, c.opacity, c.scale, c.low_threshold));
        // Dragging that last slider 113 to the right stops it at 1.0.
        s.method_25403(200, 150, 0, 113, 0);
        assertEquals(1.0, c.low_threshold);
        s.method_25404(263, 0, 0);
        // After this key and the click at 20,230, every setting matches a fresh config except
        // enabled, which stays off.
        s.method_25402(20, 230, 0);
        HudConfig d = new HudConfig();
        d.enabled = false;
        assertEquals(new Gson().toJson(d), new Gson().toJson(c));
        // This key returns to the parent and saves, so enabled false reaches the file.
        s.method_25404(256, 0, 0);
        assertSame(parent, CLIENT.field_1755);
        assertTrue(Files.readString(ManaHudTest.FILE).contains("\"enabled\": false"));
    }

    @Test
    void previewMovesBetweenFivePercentAndFull() {
        open();
        // With this render argument the preview shows 5 percent: 4 of the 80 fill pixels, 120 to
        // 123, in the low colour.
        BufferedImage img = CLIENT.render(0, 0, 1000);
        assertEquals(0xFF8A6BFF, img.getRGB(123, 215));
        assertEquals(0xFF2E2E4A, img.getRGB(124, 215));
        // A later frame with the same argument shows the bar full, up to pixel 199.
        assertEquals(0xFF4AA3FF, CLIENT.render(0, 0, 1000).getRGB(199, 219));
        // With 100 the fill ends at 171, which is 52 of the 80 pixels.
        img = CLIENT.render(0, 0, 100);
        assertEquals(0xFF4AA3FF, img.getRGB(171, 215));
        assertEquals(0xFF2E2E4A, img.getRGB(172, 215));
    }
}

/*
 * Tests how the HUD draws the mana bar on a 320 by 240 canvas: from server updates, under each
 * setting, when it must be hidden, and from the settings file. draw renders one bar at a given
 * mana out of 100, ink counts pixels drawn in the rows below the bar where numbers appear, and
 * alpha samples one border pixel of a full client frame. With the default settings the inside of
 * the bar spans x 120 to 199 and y 215 to 219, with a one-pixel border around it.
 */
package com.garnovel.mana.client;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.mana.ManaHolder;
import com.garnovel.mana.ManaHudBridge;
import com.garnovel.mana.ModTest;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ManaHudTest extends ModTest {
    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("garnovel_mana/hud.json");

    @AfterEach
    void reset() throws Exception {
        Files.deleteIfExists(FILE);
        HudConfig.load();
        CLIENT.method_1507(null);
        // Clears the mana and maximum that a test left on the client.
        ManaHudBridge.accept(0, 0);
    }

    static BufferedImage draw(HudConfig c, double mana) {
        class_332 context = new class_332(320, 240);
        ManaHud.draw(context, c, mana, 100);
        return context.image;
    }

    static long ink(BufferedImage img) {
        // Counts non-transparent pixels in rows 222 to 239, below the bar.
        return java.util.stream.IntStream.range(222 * 320, 240 * 320).filter(i -> img.getRGB(i % 320, i / 320) != 0).count();
    }

    @Test
    void manaFromTheServerIsDrawnOnTheNextFrame() {
        ManaHolder.of(join()).garnovel$setMana(50);
        SERVER.tick();
        // The client copy is cleared after the tick, so a direct HUD callback draws nothing there,
        // while the next full frame picks up the server's 50 and fills 40 of 80 pixels, up to 159.
        ManaHudBridge.accept(0, 0);
        class_332 before = new class_332(320, 240);
        HudRenderCallback.EVENT.invoker().onHudRender(before, d -> 1);
        assertEquals(0, before.image.getRGB(120, 215));
        BufferedImage frame = CLIENT.render(0, 0, 1);
        assertEquals(0xFF4AA3FF, frame.getRGB(159, 219));
        assertEquals(0xFF2E2E4A, frame.getRGB(160, 215));
    }

    @Test
    void barFollowsTheSettings() {
        HudConfig c = new HudConfig();
        // 24.9 is just under the 25 at which the normal fill returns, so the low colour covers 20
        // pixels, 120 to 139.
        BufferedImage img = draw(c, 24.9);
        assertEquals(0xFF1A1A2E, img.getRGB(119, 214));
        assertEquals(0xFF8A6BFF, img.getRGB(120, 215));
        assertEquals(0xFF8A6BFF, img.getRGB(139, 219));
        assertEquals(0xFF2E2E4A, img.getRGB(140, 215));
        assertEquals(0xFF2E2E4A, img.getRGB(199, 219));
        assertEquals(0xFF1A1A2E, img.getRGB(200, 220));
        assertEquals(0, img.getRGB(201, 221));
        assertEquals(0xFF4AA3FF, draw(c, 25).getRGB(120, 215));
        // Numbers are off by default, so nothing is drawn below the bar.
        assertEquals(0, ink(img));
        c.show_numbers = true;
        assertTrue(ink(draw(c, 37)) > 20);
        // Unparseable or missing colours fall back to the defaults seen above.
        c.colour_fill = "blue";
        c.colour_fill_low = "#nope";
        c.colour_border = null;
        assertEquals(0xFF4AA3FF, draw(c, 50).getRGB(120, 215));
        assertEquals(0xFF8A6BFF, draw(c, 10).getRGB(120, 215));
        c.opacity = 0.5;
        // Opacity 0.5 halves the alpha to 0x80.
        assertEquals(0x801A1A2E, draw(c, 10).getRGB(119, 214));

        c.offset_x = 3;
        c.offset_y = 2;
        // With offsets 3 and 2, each anchor has an expected first inside pixel, with a border
        // pixel diagonally before it.
        String[] anchors = {"bottom_center", "bottom_left", "bottom_right", "top_center", "top_left", "top_right", "center"};
        int[][] at = {{123, 237}, {3, 237}, {243, 237}, {123, 2}, {3, 2}, {243, 2}, {123, 119}};
        c.opacity = 1;
        for (int i = 0; i < 7; i++) {
            c.anchor = anchors[i];
            img = draw(c, 100);
            assertEquals(0xFF4AA3FF, img.getRGB(at[i][0], at[i][1]), anchors[i]);
            assertEquals(0xFF1A1A2E, img.getRGB(at[i][0] - 1, at[i][1] - 1), anchors[i]);
        }
        // Scale 2 doubles a 50 by 6 bar to 100 by 12 inside, still centred and keeping its bottom
        // row at 219: x 110 to 209, y 208 to 219.
        c = new HudConfig();
        c.width = 50;
        c.height = 6;
        c.scale = 2;
        img = draw(c, 100);
        assertEquals(0xFF1A1A2E, img.getRGB(109, 207));
        assertEquals(0xFF4AA3FF, img.getRGB(209, 219));
        assertEquals(0xFF1A1A2E, img.getRGB(210, 220));
    }

    static int alpha() {
        // Once offset_y is -40, pixel 180,194 is the bar's top border, so its alpha tells whether
        // the bar was drawn.
        return CLIENT.render(0, 0, 0).getRGB(180, 194) >>> 24;
    }

    @Test
    void barIsHiddenWhenItShouldBe() {
        join();
        CLIENT.render(0, 0, 0);
        ManaHudBridge.accept(50, 100);
        HudConfig c = HudConfig.get();
        c.opacity = 0.5;
        c.offset_y = -40;
        assertEquals(0x80, alpha());
        c.enabled = false;
        assertEquals(0, alpha());
        c.enabled = true;
        // Setting that client flag, having no player, or opening any screen other than
        // ManaHudScreen hides the bar, and so does a maximum of 0.
        CLIENT.field_1690.field_1842 = true;
        assertEquals(0, alpha());
        CLIENT.field_1690.field_1842 = false;
        class_746 player = CLIENT.field_1724;
        CLIENT.field_1724 = null;
        assertEquals(0, alpha());
        CLIENT.field_1724 = player;
        CLIENT.method_1507(new class_437(class_2561.method_43470("menu")) {});
        assertEquals(0, alpha());
        CLIENT.method_1507(new ManaHudScreen(null));
        assertEquals(0x80, alpha());
        CLIENT.method_1507(null);
        ManaHudBridge.accept(50, 0);
        assertEquals(0, alpha());
    }

    @Test
    void settingsFileIsReadAndRewrittenWhenMissingOrUnreadable() throws Exception {
        // A partial file keeps the defaults for missing keys, the bad empty colour falls back, and
        // width 30 puts the right border at 35.
        Files.writeString(FILE, "{\"anchor\": \"top_left\", \"offset_x\": 5, \"offset_y\": 3, \"width\": 30, \"colour_empty\": \"oops\"}");
        HudConfig.load();
        BufferedImage img = draw(HudConfig.get(), 0);
        assertEquals(0xFF1A1A2E, img.getRGB(4, 2));
        assertEquals(0xFF2E2E4A, img.getRGB(5, 3));
        assertEquals(0xFF1A1A2E, img.getRGB(35, 8));
        // Unreadable text and a missing file each reset the settings to the defaults and write a
        // fresh file.
        for (String bad : new String[] {"not json", null}) {
            if (bad == null) Files.delete(FILE);
            else Files.writeString(FILE, bad);
            HudConfig.load();
            assertEquals("bottom_center", HudConfig.get().anchor);
            assertTrue(Files.readString(FILE).contains("\"offset_y\": -20"));
        }
    }
}

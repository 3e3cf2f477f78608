package com.garnovel.mana.client;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Holds the last mana values received from the server and paints the bar
 * with plain fill rects, gated by {@link HudConfig#enabled}.
 */
public final class ManaHud {
    private ManaHud() {}

    private static double mana = 0;
    private static double max = 0;

    /** Called by the packet receiver on the client thread. */
    public static void update(double current, double maximum) {
        mana = current;
        max = maximum;
    }

    /** Bar bounds in screen pixels, origin top-left. Public so the drag screen can hit-test it. */
    public static int[] bounds(HudConfig c, int screenW, int screenH) {
        // Scale applies to size only, and offsets stay in unscaled pixels. Width 80 at scale 1.5
        // gives 120, never less than 1.
        int w = Math.max(1, (int) Math.round(c.width * c.scale));
        int h = Math.max(1, (int) Math.round(c.height * c.scale));
        int ax = anchorX(c.anchor, screenW, w) + c.offset_x;
        int ay = anchorY(c.anchor, screenH, h) + c.offset_y;
        return new int[] {ax, ay, w, h};
    }

    /** Hooks into {@code HudRenderCallback.EVENT}. */
    public static void render(class_332 context) {
        HudConfig c = HudConfig.get();
        // max starts at 0, so the bar stays hidden until the first update arrives.
        if (!c.enabled || max <= 0) return;

        class_310 client = class_310.method_1551();
        // hidden HUD or no local player: nothing to draw
        if (client.field_1724 == null || client.field_1690.field_1842) return;
        // stay hidden behind pausing screens
        if (client.field_1755 != null && client.field_1755.method_25421()) return;
        // the drag screen draws its own preview
        if (client.field_1755 instanceof ManaHudScreen) return;

        draw(context, c, mana, max);
    }

    static void draw(class_332 context, HudConfig c, double current, double maximum) {
        int[] b = bounds(c, context.method_51421(), context.method_51443());
        int x = b[0], y = b[1], w = b[2], h = b[3];
        // The guard keeps a zero max from giving NaN. The clamp keeps over-full or negative mana
        // inside the bar.
        double frac = class_3532.method_15350(maximum <= 0 ? 0 : current / maximum, 0, 1);
        // For example, width 80 at 65% gives round(52.0) = 52 filled pixels.
        int filled = (int) Math.round(w * frac);

        // lift the bar above the rest of the hud
        class_4587 m = context.method_51448();
        m.method_22903();
        m.method_46416(0.0F, 0.0F, 400.0F);
        // finally pops the matrix even if drawing throws, so push and pop stay paired.
        try {
            // border, one pixel larger than the fill
            context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, c.colour(c.colour_border, 0x1A1A2E));
            context.method_25294(x, y, x + w, y + h, c.colour(c.colour_empty, 0x2E2E4A));
            if (filled > 0) {
                String col = frac < c.low_threshold ? c.colour_fill_low : c.colour_fill;
                context.method_25294(x, y, x + filled, y + h, c.colour(col, frac < c.low_threshold ? 0x8A6BFF : 0x4AA3FF));
            }
            if (c.show_numbers) {
                class_310 client = class_310.method_1551();
                String text = (int) Math.floor(current) + " / " + (int) Math.floor(maximum);
                int tw = client.field_1772.method_1727(text);
                // (w - tw) / 2 goes negative when the text is wider than the bar, which still
                // centres it.
                context.method_25303(client.field_1772, text, x + (w - tw) / 2, y + h + 2, 0xFFFFFFFF);
            }
        } finally {
            m.method_22909();
        }
    }

    private static int anchorX(String anchor, int screenW, int w) {
        // Any anchor without a _left or _right suffix is centred, including unknown strings.
        if (anchor.endsWith("_left")) return 0;
        if (anchor.endsWith("_right")) return screenW - w;
        return (screenW - w) / 2; // centre
    }

    private static int anchorY(String anchor, int screenH, int h) {
        if (anchor.startsWith("top")) return 0;
        // Only a "top" prefix or exact "center" is special. Anything else, including an unknown
        // anchor, sits at the bottom.
        if (anchor.equals("center")) return (screenH - h) / 2;
        return screenH - h; // bottom
    }
}

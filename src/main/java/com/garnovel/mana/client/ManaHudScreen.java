/*
 * Lets the player place and size the mana bar by editing the shared HudConfig directly. Widgets
 * from method_25426, the mouse handlers and the key handler all change its fields. Each frame
 * method_25394 reads it back to draw a preview through ManaHud.draw, using the same ManaHud.bounds
 * the overlay uses. Every position change goes through reposition, which turns a wanted top-left
 * pixel into offsets for the current anchor.
 */
package com.garnovel.mana.client;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * Positions the bar. Opened from Mod Menu.
 *
 * <p>Everything here writes straight to {@link HudConfig} and the overlay reads
 * that object every frame; the file is saved when the screen closes.
 */
public class ManaHudScreen extends class_437 {
    private final class_437 parent;
    /**
     * This is the instance HudConfig.get returns, so edits here reach ManaHud.render without
     * copying; a HudConfig.load while this screen is open would swap in an object this screen no
     * longer edits.
     */
    private final HudConfig config = HudConfig.get();

    /** Fake mana level for the preview bar. */
    private double previewRatio = 0.65;
    /**
     * Change in previewRatio per unit of delta; it starts negative so the preview first falls from
     * 0.65, and method_25394 flips its sign at either bound.
     */
    private double drift = -0.0035;

    private boolean dragging = false;
    /**
     * Where inside the bar the pointer took hold, so dragging keeps that point under the pointer
     * instead of snapping the bar's corner to it.
     */
    private int grabOffsetX, grabOffsetY;

    /**
     * The same values anchorX and anchorY parse; an unknown saved anchor only changes the button's
     * starting choice, not the config, until the button is used.
     */
    private static final List<String> ANCHORS = List.of(
            "bottom_center", "bottom_left", "bottom_right",
            "top_center", "top_left", "top_right", "center");

    public ManaHudScreen(class_437 parent) {
        super(class_2561.method_43471("config.garnovel_mana.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // One column at x 12: each row is a 20-pixel widget plus 3 pixels of space.
        int cx = 12, y = 30, w = 150, gap = 23;

        method_37063(class_5676
                .method_32606(class_2561::method_43470)
                .method_32620(ANCHORS)
                .method_32619(ANCHORS.contains(config.anchor) ? config.anchor : "bottom_center")
                .method_32617(cx, y, w, 20, class_2561.method_43471("config.garnovel_mana.anchor"),
                        (btn, value) -> {
                            // switching anchor shouldn't make the bar jump, so hold its screen position
                            int[] before = ManaHud.bounds(config, field_22789, field_22790);
                            // Example on a 320x240 screen, 80x5 bar, scale 1: bottom_center with
                            // offsets (0,-20) puts it at (120,215); switching to top_left gives
                            // offsets (120,215), so the bar stays put.
                            config.anchor = value;
                            reposition(before[0], before[1]);
                        }));
        y += gap;

        // Values go straight into the config; bounds later multiplies by scale and clamps each
        // side to at least 1 pixel.
        method_37063(slider(cx, y, w, "config.garnovel_mana.width", config.width, 20, 400, v -> config.width = v)); y += gap;
        method_37063(slider(cx, y, w, "config.garnovel_mana.height", config.height, 1, 40, v -> config.height = v)); y += gap;
        // Fractional settings travel as whole percentages on the slider and are divided by 100 on
        // apply, so a scale slider at 150 stores 1.5.
        method_37063(slider(cx, y, w, "config.garnovel_mana.opacity", (int) Math.round(config.opacity * 100), 0, 100, v -> config.opacity = v / 100.0)); y += gap;
        method_37063(slider(cx, y, w, "config.garnovel_mana.scale", (int) Math.round(config.scale * 100), 25, 400, v -> config.scale = v / 100.0)); y += gap;
        method_37063(slider(cx, y, w, "config.garnovel_mana.low_threshold", (int) Math.round(config.low_threshold * 100), 0, 100, v -> config.low_threshold = v / 100.0)); y += gap;

        method_37063(class_5676.method_32607(class_2561.method_43471("options.on"), class_2561.method_43471("options.off"))
                .method_32619(config.show_numbers)
                .method_32617(cx, y, w, 20, class_2561.method_43471("config.garnovel_mana.show_numbers"),
                        (btn, value) -> config.show_numbers = value));
        y += gap;
        method_37063(class_5676.method_32607(class_2561.method_43471("options.on"), class_2561.method_43471("options.off"))
                .method_32619(config.enabled)
                .method_32617(cx, y, w, 20, class_2561.method_43471("config.garnovel_mana.enabled"),
                        (btn, value) -> config.enabled = value));
        y += gap + 6;

        // Copies defaults from a fresh HudConfig field by field; enabled and the colour strings
        // are not among them and keep their values. Nothing is written to disk until method_25419.
        method_37063(class_4185.method_46430(class_2561.method_43471("config.garnovel_mana.reset"), btn -> {
            HudConfig fresh = new HudConfig();
            config.anchor = fresh.anchor;
            config.offset_x = fresh.offset_x;
            config.offset_y = fresh.offset_y;
            config.width = fresh.width;
            config.height = fresh.height;
            config.opacity = fresh.opacity;
            config.scale = fresh.scale;
            config.show_numbers = fresh.show_numbers;
            config.low_threshold = fresh.low_threshold;
            method_41843();
        }).method_46434(cx, y, w, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), btn -> method_25419())
                .method_46434(field_22789 / 2 - 50, field_22790 - 28, 100, 20).method_46431());
    }

    private class_357 slider(int x, int y, int w, String key, int value, int min, int max,
                             IntConsumer apply) {
        // Maps the value into the slider's 0..1 position: width 80 over 20..400 gives 60/380,
        // about 0.158.
        double norm = (double) (value - min) / (max - min);
        return new class_357(x, y, w, 20, class_2561.method_43471(key).method_27693(": " + value), norm) {
            @Override protected void method_25346() {
                method_25355(class_2561.method_43471(key).method_27693(": " + currentValue()));
            }
            @Override protected void method_25344() {
                apply.accept(currentValue());
            }
            private int currentValue() {
                // Inverse of norm, rounded to a whole number: 0.158 * 380 + 20 comes back to 80.
                return (int) Math.round(min + this.field_22753 * (max - min));
            }
        };
    }

    /** Put the bar's top-left at a screen position by adjusting the offsets for the current anchor. */
    private void reposition(int screenX, int screenY) {
        // bounds adds the offsets, so they are zeroed first to learn where the anchor alone puts
        // the bar; the new offsets are the difference from that spot.
        config.offset_x = 0; config.offset_y = 0;
        int[] at0 = ManaHud.bounds(config, field_22789, field_22790);
        config.offset_x = screenX - at0[0];
        config.offset_y = screenY - at0[1];
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // bounce the preview level between 5% and full
        previewRatio += drift * delta;
        if (previewRatio <= 0.05) { previewRatio = 0.05; drift = -drift; }
        if (previewRatio >= 1.0) { previewRatio = 1.0; drift = -drift; }

        int[] b = ManaHud.bounds(config, field_22789, field_22790);
        boolean hovered = contains(b, mouseX, mouseY);

        if (config.enabled) {
            // Feeds the preview as a percentage of 100, so the low colour shows whenever
            // previewRatio drops below low_threshold, making that slider visible.
            ManaHud.draw(context, config, previewRatio * 100, 100);
            // outline the grab area while hovered or dragging
            if (hovered || dragging) {
                // Four one-pixel strips form a frame just outside the one-pixel border that draw
                // adds.
                int c = 0xFFFFFFAA;
                context.method_25294(b[0] - 2, b[1] - 2, b[0] + b[2] + 2, b[1] - 1, c);
                context.method_25294(b[0] - 2, b[1] + b[3] + 1, b[0] + b[2] + 2, b[1] + b[3] + 2, c);
                context.method_25294(b[0] - 2, b[1] - 2, b[0] - 1, b[1] + b[3] + 2, c);
                context.method_25294(b[0] + b[2] + 1, b[1] - 2, b[0] + b[2] + 2, b[1] + b[3] + 2, c);
            }
        }

        context.method_27535(field_22793,
                class_2561.method_43471("config.garnovel_mana.drag_hint"), 12, 14, 0xFFAA_AAAA);
        context.method_27535(field_22793,
                class_2561.method_43470("x " + config.offset_x + "   y " + config.offset_y), 12, field_22790 - 22, 0xFF88_99AA);
    }

    private static boolean contains(int[] b, double mx, double my) {
        // Inclusive test over the bar plus the same 2-pixel margin the hover frame covers.
        return mx >= b[0] - 2 && mx <= b[0] + b[2] + 2
                && my >= b[1] - 2 && my <= b[1] + b[3] + 2;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Drags start only for button 0 and only while the bar is drawn; returning true keeps
        // super from also handling the press.
        if (button == 0 && config.enabled) {
            int[] b = ManaHud.bounds(config, field_22789, field_22790);
            if (contains(b, mouseX, mouseY)) {
                dragging = true;
                // Example: bar at (120,215), press at (130,217) gives a grab of (10,2); moving to
                // (200,100) repositions the bar to (190,98).
                grabOffsetX = (int) mouseX - b[0];
                grabOffsetY = (int) mouseY - b[1];
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        if (dragging) {
            reposition((int) mouseX - grabOffsetX, (int) mouseY - grabOffsetY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared on release of any button, so a drag never outlives the press.
        dragging = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /** Arrow keys nudge the bar a pixel at a time. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Nudges are computed from the current on-screen position, so one step moves the bar one
        // pixel under any anchor.
        int[] b = ManaHud.bounds(config, field_22789, field_22790);
        switch (keyCode) {
            case 262 -> { reposition(b[0] + 1, b[1]); return true; } // right
            case 263 -> { reposition(b[0] - 1, b[1]); return true; } // left
            case 264 -> { reposition(b[0], b[1] + 1); return true; } // down
            case 265 -> { reposition(b[0], b[1] - 1); return true; } // up
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        HudConfig.save();
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // ManaHud.render also skips this screen through its instanceof check, whatever this
        // returns.
        return false;
    }
}

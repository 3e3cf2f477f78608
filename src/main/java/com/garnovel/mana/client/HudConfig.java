package com.garnovel.mana.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnovel.mana.GarnovelMana;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings for the mana bar overlay, adjustable from the drag screen.
 *
 * <p>Lives in {@code config/garnovel_mana/hud.json}.
 */
public final class HudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("garnovel_mana").resolve("hud.json");

    private static HudConfig instance;

    public boolean enabled = true;
    public String anchor = "bottom_center"; // bottom_center | bottom_left | bottom_right | top_center | top_left | top_right | center
    public int offset_x = 0;
    public int offset_y = -20;
    public int width = 80;
    public int height = 5;
    public double opacity = 1.0;
    public double scale = 1.0;
    public boolean show_numbers = false;
    public String colour_fill = "#4AA3FF";
    public String colour_fill_low = "#8A6BFF";
    public String colour_empty = "#2E2E4A";
    public String colour_border = "#1A1A2E";

    /** Below this fraction of max, draw the bar in the low colour. */
    public double low_threshold = 0.25;

    public static HudConfig get() {
        if (instance == null) load();
        return instance;
    }

    public static void load() {
        HudConfig loaded = null;
        try {
            if (Files.exists(FILE)) {
                // Gson fills only the keys present in the file. Missing keys keep the field
                // initialisers below as their defaults.
                loaded = GSON.fromJson(Files.readString(FILE, StandardCharsets.UTF_8), HudConfig.class);
            }
        } catch (Exception e) {
            GarnovelMana.LOGGER.error("could not read {}, using defaults", FILE, e);
        }
        // An empty file parses to null and, like a read error, falls back to defaults. save then
        // writes those defaults over the file.
        instance = loaded != null ? loaded : new HudConfig();
        if (loaded == null) save(); // write the defaults out when nothing could be loaded
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(instance), StandardCharsets.UTF_8);
        } catch (Exception e) {
            GarnovelMana.LOGGER.error("could not write {}", FILE, e);
        }
    }

    /** Parses a hex colour and folds in {@link #opacity}. Never throws on a bad value. */
    public int colour(String hex, int fallback) {
        int rgb = fallback;
        try {
            // A null hex throws here and also takes the fallback.
            String h = hex.startsWith("#") ? hex.substring(1) : hex;
            // Parsing as long accepts eight hex digits. "FF4AA3FF" parses, and the mask below
            // keeps only 0x4AA3FF.
            rgb = (int) Long.parseLong(h, 16);
        } catch (Exception ignored) {
            // a bad value falls back to the default colour
        }
        // Opacity is clamped to 0..1 first; 0.5 gives round(127.5) = 128.
        int alpha = (int) Math.round(255 * Math.max(0, Math.min(1, opacity)));
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}

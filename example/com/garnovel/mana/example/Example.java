/*
 * Copies the example data pack into the game directory, starts a server, joins one player from a
 * 320 by 240 client and ticks the server 100 times. Along the way it logs the player's mana from
 * the API beside the value held in the HUD's private mana field. It then saves one rendered frame
 * as frame.png in the game directory and stops the server; copy mirrors the data pack's directory
 * tree into place first.
 */
package com.garnovel.mana.example;

import com.garnovel.mana.GarnovelMana;
import com.garnovel.mana.api.GarnovelManaApi;
import com.garnovel.mana.client.ManaHud;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part, as Knot launches it after the mod's entrypoints: a server with the example's
 * data pack, one player who joins from a client and plays five seconds, a frame of the HUD, and
 * the server's stop.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path game = FabricLoader.getInstance().getGameDir();
        // The system property example.datapack must be set, since Path.of throws on a null string.
        copy(Path.of(System.getProperty("example.datapack")), game.resolve("datapacks").resolve("example"));

        class_310 client = new class_310(320, 240);
        MinecraftServer server = new MinecraftServer();
        server.start();
        class_3222 player = server.join("Garnovel", client);

        // What the HUD holds is what reached the client.
        Field hudMana = ManaHud.class.getDeclaredField("mana");
        // The field is private; get(null) reads it as a static field, and the cast to double needs
        // the value to be a Double.
        hudMana.setAccessible(true);
        for (int tick = 1; tick <= 100; tick++) {
            server.tick();
            // Logs at tick 1 and at ticks 20, 40, 60, 80 and 100, so six lines in all.
            if (tick == 1 || tick % 20 == 0) {
                client.render(0, 0, 1);
                GarnovelMana.LOGGER.info(String.format("after %d ticks: mana %.1f on the server, %.1f on the HUD", tick,
                        GarnovelManaApi.getMana(player), (double) hudMana.get(null)));
            }
        }
        Path frame = game.resolve("frame.png");
        ImageIO.write(client.render(0, 0, 1), "png", frame.toFile());
        GarnovelMana.LOGGER.info("saved a frame of the HUD to {}", frame);
        server.stop();
        GarnovelMana.LOGGER.info("server stopped");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            files.forEach(file -> {
                try {
                    // Resolving a string rather than a Path lets the two trees sit on different
                    // file systems. The root itself relativizes to an empty path and so maps to
                    // the target folder, and the walk visits each directory before its files.
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) Files.createDirectories(target);
                    else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}

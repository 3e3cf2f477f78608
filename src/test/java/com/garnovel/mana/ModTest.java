package com.garnovel.mana;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** The mod as the host loads it, in a game directory of its own, with a server and a client. */
public abstract class ModTest {
    static {
        try {
            // The game directory must be set before Knot.boot, so that config and datapack files
            // go to a fresh temporary folder on each run.
            System.setProperty("game.dir", Files.createTempDirectory("garnovel-mana").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Knot.boot();
    }

    /**
     * Pixel coordinates in the HUD tests assume this 320 × 240 client.
     */
    protected static final class_310 CLIENT = new class_310(320, 240);
    protected static final MinecraftServer SERVER = new MinecraftServer();

    /** A player who has just joined the server from the client. */
    protected static class_3222 join() {
        return SERVER.join("Tester", CLIENT);
    }
}

// Stand-in for Spell Engine's SpellRegistry: the spells of the game directory's data packs.
package net.spell_engine.api.spell.registry;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;

/**
 * Keeps one cached registry per world, built only from spell JSON files under the game directory's
 * datapacks folder, not from the world's own data packs or mods.
 */
public final class SpellRegistry {
	private static final Map<class_1937, class_2378<Spell>> LOADED = new WeakHashMap<>();

	private SpellRegistry() {
	}

	public static synchronized class_2378<Spell> from(class_1937 world) {
		return LOADED.computeIfAbsent(world, w -> load(FabricLoader.getInstance().getGameDir().resolve("datapacks")));
	}

	/** Every datapacks/<pack>/data/<namespace>/spell/<name>.json, as the spell <namespace>:<name>. */
	private static class_2378<Spell> load(Path packs) {
		class_2378<Spell> registry = new class_2378<>(class_2960.method_60655("spell_engine", "spell"));
		if (!Files.isDirectory(packs)) return registry;
		try (Stream<Path> files = Files.walk(packs)) {
			for (Path file : files.sorted().toList()) {
				Path folder = file.getParent();
				if (!file.toString().endsWith(".json") || !folder.getFileName().toString().equals("spell")
						|| !folder.getParent().getParent().getFileName().toString().equals("data")) continue;
				String name = file.getFileName().toString().replaceFirst("\\.json$", "");
				registry.add(class_2960.method_60655(folder.getParent().getFileName().toString(), name),
						new Gson().fromJson(Files.readString(file), Spell.class));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return registry;
	}
}

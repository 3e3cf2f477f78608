// Stand-in for Fabric Loader's FabricLoader: the game directory and the mods that fabric.mod.json files describe.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final List<JsonObject> mods = new ArrayList<>();

	private FabricLoader() {
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(in).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** The directory the game runs in: the system property game.dir, else the working directory. */
	public Path getGameDir() {
		return Path.of(System.getProperty("game.dir", "")).toAbsolutePath();
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	public List<String> modIds() {
		return mods.stream().map(mod -> mod.get("id").getAsString()).toList();
	}

	public List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		mods.stream().filter(mod -> mod.has("mixins"))
				.forEach(mod -> mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString())));
		return configs;
	}

	/** A new instance of each class that the mods name for this entrypoint, loaded through Knot. */
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : mods) {
			JsonObject all = mod.getAsJsonObject("entrypoints");
			if (all == null || !all.has(key)) continue;
			// Each entry is read as a plain class name, so the object form with an adapter, which
			// Fabric Loader accepts, is not handled here, and a failure throws
			// IllegalStateException rather than Fabric Loader's EntrypointException.
			for (JsonElement name : all.getAsJsonArray(key)) {
				try {
					Class<?> found = Class.forName(name.getAsString(), true, ClassLoader.getSystemClassLoader());
					entrypoints.add(type.cast(found.getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("could not create entrypoint " + name, e);
				}
			}
		}
		return entrypoints;
	}
}

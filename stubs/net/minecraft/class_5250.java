// Stand-in for Minecraft's MutableText: literal or translatable text, resolved from the lang files.
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Literal text, or a translation key looked up only in the en_us.json files on the classpath,
 * whatever language is chosen.
 */
public class class_5250 implements class_2561 {
	private static Map<String, String> language;
	private final String content;
	private final Object[] args;
	private final StringBuilder appended = new StringBuilder();

	/** A translation key with its arguments, or literal text when args is null. */
	class_5250(String content, Object[] args) {
		this.content = content;
		this.args = args;
	}

	/**
	 * Ignores the formatting, unlike Minecraft, which adds it to the text's style.
	 */
	public class_5250 method_27692(class_124 formatting) {
		return this;
	}

	public class_5250 method_27693(String text) {
		appended.append(text);
		return this;
	}

	@Override
	public String getString() {
		if (args == null) return content + appended;
		Object[] shown = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
		return String.format(language().getOrDefault(content, content), shown) + appended;
	}

	/** en_us.json of Minecraft and of every mod. */
	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			for (String namespace : Stream.concat(Stream.of("minecraft"), FabricLoader.getInstance().modIds().stream()).toList()) {
				try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
					if (in == null) continue;
					Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
					entries.forEach((key, value) -> language.put((String) key, (String) value));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return language;
	}
}

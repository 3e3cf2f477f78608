// Stand-in for Minecraft's Registry: values by id, in the order they were registered.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> {
	private final class_2960 id;
	private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

	public class_2378(class_2960 id) {
		this.id = id;
	}

	/**
	 * This registry is never frozen, so values can be added at any time, whereas Minecraft's
	 * registries refuse additions once frozen after startup.
	 */
	public class_6880.class_6883<T> add(class_2960 valueId, T value) {
		if (entries.containsKey(valueId)) throw new IllegalStateException(valueId + " is already registered in " + id);
		class_6880.class_6883<T> entry = new class_6880.class_6883<>(new class_5321<>(id, valueId), value);
		entries.put(valueId, entry);
		return entry;
	}

	public Set<class_2960> method_10235() {
		return entries.keySet();
	}

	public T method_10223(class_2960 valueId) {
		class_6880.class_6883<T> entry = entries.get(valueId);
		return entry == null ? null : entry.comp_349();
	}

	public class_2960 method_10221(T value) {
		for (class_6880.class_6883<T> entry : entries.values()) {
			if (entry.comp_349() == value) return entry.key().method_29177();
		}
		return null;
	}

	public boolean method_10250(class_2960 valueId) {
		return entries.containsKey(valueId);
	}

	public Optional<class_6880.class_6883<T>> method_55841(class_2960 valueId) {
		return Optional.ofNullable(entries.get(valueId));
	}

	public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
		return registry.add(id, value);
	}

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		registry.add(id, value);
		return value;
	}

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
		return method_10230(registry, key.method_29177(), value);
	}
}

// Stand-in for Minecraft's RegistryKeys: the keys of the built-in registries.
package net.minecraft;

public final class class_7924 {
	public static final class_5321<class_2378<class_1761>> field_44688 =
			new class_5321<>(class_2960.parse("root"), class_2960.parse("item_group"));

	private class_7924() {
	}
}

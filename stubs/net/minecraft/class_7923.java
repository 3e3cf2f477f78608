// Stand-in for Minecraft's Registries: the built-in registries the mod registers into.
package net.minecraft;

public final class class_7923 {
	public static final class_2378<class_1320> field_41190 = new class_2378<>(class_2960.parse("attribute"));
	public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.parse("item"));
	public static final class_2378<class_1761> field_44687 = new class_2378<>(class_2960.parse("item_group"));

	private class_7923() {
	}
}

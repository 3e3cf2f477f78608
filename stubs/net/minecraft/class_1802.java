// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8469 = register("glass_bottle");
	public static final class_1792 field_8687 = register("emerald");

	private class_1802() {
	}

	private static class_1792 register(String path) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.parse(path), new class_1792(new class_1792.class_1793()));
	}
}

// Stand-in for Minecraft's TypedActionResult: whether an action was taken, and the value it leaves.
package net.minecraft;

public record class_1271<T>(boolean consumed, T value) {
	public static <T> class_1271<T> consume(T value) {
		return new class_1271<>(true, value);
	}

	public static <T> class_1271<T> pass(T value) {
		return new class_1271<>(false, value);
	}
}

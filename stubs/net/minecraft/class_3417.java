// Stand-in for Minecraft's SoundEvents; field_20613 is ENTITY_GENERIC_DRINK.
package net.minecraft;

public final class class_3417 {
	public static final class_3414 field_20613 = new class_3414(class_2960.parse("entity.generic.drink"));

	private class_3417() {
	}
}

// Stand-in for Minecraft's ClampedEntityAttribute: values held between a minimum and a maximum.
package net.minecraft;

public class class_1329 extends class_1320 {
	private final double min;
	private final double max;

	/**
	 * Unlike Minecraft, which throws when min exceeds max or the fallback lies outside them, no
	 * range is checked.
	 */
	public class_1329(String translationKey, double fallback, double min, double max) {
		super(translationKey, fallback);
		this.min = min;
		this.max = max;
	}

	@Override
	public double clamp(double value) {
		return Double.isNaN(value) ? min : class_3532.method_15350(value, min, max);
	}
}

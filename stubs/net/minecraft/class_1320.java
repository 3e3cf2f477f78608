// Stand-in for Minecraft's EntityAttribute.
package net.minecraft;

public class class_1320 {
	private final double fallback;
	private boolean tracked;

	/**
	 * Drops the translation key, which Minecraft keeps.
	 */
	protected class_1320(String translationKey, double fallback) {
		this.fallback = fallback;
	}

	public class_1320 method_26829(boolean tracked) {
		this.tracked = tracked;
		return this;
	}

	public double method_6169() {
		return fallback;
	}

	public double clamp(double value) {
		return value;
	}
}

// Stand-in for Minecraft's EntityAttributeInstance: one entity's value of one attribute.
package net.minecraft;

public class class_1324 {
	private final class_6880<class_1320> attribute;
	private double baseValue;

	public class_1324(class_6880<class_1320> attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.comp_349().method_6169();
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}

	public double method_6194() {
		return attribute.comp_349().clamp(baseValue);
	}
}

// Stand-in for Minecraft's SliderWidget: a value from 0 to 1 taken from the mouse.
package net.minecraft;

public abstract class class_357 extends class_339 {
	protected double field_22753;

	public class_357(int x, int y, int width, int height, class_2561 message, double value) {
		super(x, y, width, height, message);
		this.field_22753 = value;
	}

	protected abstract void method_25346();

	protected abstract void method_25344();

	@Override
	protected void onClick(double mouseX, double mouseY) {
		onDrag(mouseX, mouseY);
	}

	@Override
	protected void onDrag(double mouseX, double mouseY) {
		double before = field_22753;
		field_22753 = class_3532.method_15350((mouseX - (x + 4)) / (width - 8), 0, 1);
		if (field_22753 != before) method_25344();
		method_25346();
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		int handle = x + (int) (field_22753 * (width - 8));
		// Draws the handle as a plain grey 8-pixel-wide rectangle; Minecraft draws textured
		// sprites.
		context.method_25294(handle, y, handle + 8, y + height, 0xFFC0C0C0);
	}
}

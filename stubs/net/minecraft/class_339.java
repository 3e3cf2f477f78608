// Stand-in for Minecraft's ClickableWidget: a box with a message that takes left clicks and drags.
package net.minecraft;

public abstract class class_339 {
	public final int x;
	public final int y;
	protected final int width;
	protected final int height;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(x, y, x + width, y + height, 0xFF000000);
		context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF6F6F6F);
		String text = message.getString();
		class_327 renderer = class_310.method_1551().field_1772;
		context.method_25303(renderer, text, x + (width - renderer.method_1727(text)) / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		// There is no active or visible check here, unlike Minecraft's widget.
		if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
		onClick(mouseX, mouseY);
		return true;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (button != 0) return false;
		onDrag(mouseX, mouseY);
		return true;
	}

	/**
	 * This always returns false with no release hook, unlike Minecraft, which handles a
	 * left-button release.
	 */
	public boolean method_25406(double mouseX, double mouseY, int button) {
		return false;
	}

	protected void onClick(double mouseX, double mouseY) {
	}

	protected void onDrag(double mouseX, double mouseY) {
	}
}

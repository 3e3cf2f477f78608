// Stand-in for Minecraft's Screen: widgets that draw and take input as the client routes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	protected final class_2561 title;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	protected class_310 field_22787;
	private final List<class_339> children = new ArrayList<>();
	private class_339 focused;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	/** Called by the client when the screen opens. */
	public final void init(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		method_41843();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T child) {
		children.add(child);
		return child;
	}

	protected void method_41843() {
		children.clear();
		method_25426();
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
	}

	/** A click goes to the child under the mouse, which then takes the drag and the release. */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 child : List.copyOf(children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				focused = child;
				return true;
			}
		}
		return false;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return focused != null && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	public boolean method_25406(double mouseX, double mouseY, int button) {
		return focused != null && focused.method_25406(mouseX, mouseY, button);
	}

	/** Escape closes the screen. */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode != 256) return false;
		method_25419();
		return true;
	}
}

// Stand-in for Minecraft's MatrixStack: a stack of translations.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
	private final Deque<float[]> stack = new ArrayDeque<>();

	public class_4587() {
		stack.push(new float[3]);
	}

	public void method_22903() {
		stack.push(stack.peek().clone());
	}

	/**
	 * Offsets simply add up here, while Minecraft multiplies the translation into a full matrix.
	 */
	public void method_46416(float x, float y, float z) {
		float[] top = stack.peek();
		top[0] += x;
		top[1] += y;
		top[2] += z;
	}

	public void method_22909() {
		stack.pop();
	}

	/** The current translation: x, y, z. */
	public float[] translation() {
		return stack.peek();
	}
}

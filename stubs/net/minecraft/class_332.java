// Stand-in for Minecraft's DrawContext: paints on an image of the scaled window.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
	public final BufferedImage image;
	private final Graphics2D graphics;
	private final class_4587 matrices = new class_4587();

	public class_332(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
	}

	public int method_51421() {
		return image.getWidth();
	}

	public int method_51443() {
		return image.getHeight();
	}

	public class_4587 method_51448() {
		return matrices;
	}

	/** Blends an ARGB colour over the rectangle between two corners. */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		float[] at = matrices.translation();
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2) + (int) at[0], Math.min(y1, y2) + (int) at[1], Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public int method_25303(class_327 renderer, String text, int x, int y, int color) {
		graphics.setColor(new Color(color & 0xFF000000 | (color & 0xFCFCFC) >> 2, true));
		// Text ignores the matrix stack here and fill applies only its translation, whereas
		// Minecraft's DrawContext transforms both by the whole matrix.
		graphics.drawString(text, x + 1, y + 9);
		graphics.setColor(new Color(color, true));
		graphics.drawString(text, x, y + 8);
		return x + renderer.method_1727(text);
	}

	public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		return method_25303(renderer, text.getString(), x, y, color);
	}
}

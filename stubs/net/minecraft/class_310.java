// Stand-in for Minecraft's MinecraftClient: options, the local player, the open screen, tasks and frames.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
	private static class_310 instance;
	public class_746 field_1724;
	public final class_315 field_1690 = new class_315();
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	private final int width;
	private final int height;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	/** A client whose window is this many scaled pixels. */
	public class_310(int width, int height) {
		this.width = width;
		this.height = height;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	/** Runs the task on the client thread, before the next frame. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.init(this, width, height);
	}

	/** Runs the waiting tasks, then draws a frame: the HUD, then the open screen. */
	public BufferedImage render(int mouseX, int mouseY, float delta) {
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
		class_332 context = new class_332(width, height);
		HudRenderCallback.EVENT.invoker().onHudRender(context, ignoreFreeze -> delta);
		if (field_1755 != null) field_1755.method_25394(context, mouseX, mouseY, delta);
		return context.image;
	}
}

// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection, here straight to its client.
package net.minecraft;

public class class_3244 {
	public final class_310 client;

	public class_3244(class_310 client) {
		this.client = client;
	}
}

// Stand-in for Minecraft's server: an overworld, players that join from a client and tick, start and stop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_746;

public class MinecraftServer {
	private final class_3218 overworld = new class_3218(this);
	private final List<class_3222> players = new ArrayList<>();

	public class_3218 method_30002() {
		return overworld;
	}

	public void start() {
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/** A player joins from that client: the server's player, connected to the client's own. */
	public class_3222 join(String name, class_310 client) {
		class_3222 player = new class_3222(overworld, name);
		player.field_13987 = new class_3244(client);
		players.add(player);
		client.field_1724 = new class_746(new class_1937(true) { }, name);
		return player;
	}

	/** One game tick: a twentieth of a second. */
	public void tick() {
		players.forEach(class_3222::tick);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
	}
}

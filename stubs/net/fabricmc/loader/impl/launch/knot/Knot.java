// Stand-in for Fabric Loader's Knot launcher: calls the mods' entrypoints, then the game's entry.
package net.fabricmc.loader.impl.launch.knot;

import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class Knot {
	private static boolean booted;

	private Knot() {
	}

	/** Calls every "main" entrypoint, then every "client" one, once. */
	public static synchronized void boot() {
		if (booted) return;
		if (KnotClassLoader.instance == null) {
			throw new IllegalStateException("start java with -Djava.system.class.loader=" + KnotClassLoader.class.getName());
		}
		booted = true;
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
				.forEach(ClientModInitializer::onInitializeClient);
	}

	/** {@code Knot <game entry class> [args...]} */
	public static void main(String[] args) throws Exception {
		boot();
		Class.forName(args[0], true, KnotClassLoader.instance).getMethod("main", String[].class)
				.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}
}

// Stand-in for Minecraft's World: its side, the entities spawned in it and the sounds played in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1937 {
	private final boolean isClient;
	public final List<class_1297> entities = new ArrayList<>();
	public final List<class_3414> sounds = new ArrayList<>();

	protected class_1937(boolean isClient) {
		this.isClient = isClient;
	}

	public boolean method_8608() {
		return isClient;
	}

	public void spawnEntity(class_1297 entity) {
		entities.add(entity);
	}

	public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category,
			float volume, float pitch) {
		sounds.add(sound);
	}
}

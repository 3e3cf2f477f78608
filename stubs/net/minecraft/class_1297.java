// Stand-in for Minecraft's Entity.
package net.minecraft;

public abstract class class_1297 {
	private final class_1937 world;
	public double x;
	public double y;
	public double z;

	protected class_1297(class_1937 world) {
		this.world = world;
	}

	public class_1937 method_37908() {
		return world;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(getClass().getSimpleName());
	}

	public void tick() {
	}

	/** The entity's saved data. */
	public class_2487 writeNbt(class_2487 nbt) {
		// Only custom data is saved; Minecraft's Entity also writes position, identity and other
		// fields.
		writeCustomDataToNbt(nbt);
		return nbt;
	}

	public void readNbt(class_2487 nbt) {
		readCustomDataFromNbt(nbt);
	}

	protected void writeCustomDataToNbt(class_2487 nbt) {
	}

	protected void readCustomDataFromNbt(class_2487 nbt) {
	}
}

// Stand-in for Minecraft's PlayerEntity: a named living entity with an inventory and abilities.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
	private final String name;
	private final class_1661 inventory = new class_1661();
	private final class_1656 abilities = new class_1656();

	protected class_1657(class_1937 world, String name) {
		super(world, createPlayerAttributes().build());
		this.name = name;
	}

	public static class_5132.class_5133 createPlayerAttributes() {
		return new class_5132.class_5133();
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1656 method_31549() {
		return abilities;
	}

	@Override
	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	@Override
	public class_1799 getStackInHand(class_1268 hand) {
		return hand == class_1268.MAIN_HAND ? inventory.main.get(inventory.selectedSlot) : inventory.offHand;
	}

	@Override
	public void setStackInHand(class_1268 hand, class_1799 stack) {
		if (hand == class_1268.MAIN_HAND) inventory.main.set(inventory.selectedSlot, stack);
		else inventory.offHand = stack;
	}

	/** Uses the stack in that hand, as a right click does, and keeps what the item hands back. */
	public class_1271<class_1799> interactItem(class_1268 hand) {
		class_1271<class_1799> result = getStackInHand(hand).getItem().method_7836(method_37908(), this, hand);
		setStackInHand(hand, result.value());
		return result;
	}

	/**
	 * throwRandomly is ignored here, while Minecraft uses it to scatter the dropped item's motion.
	 */
	public class_1542 method_7328(class_1799 stack, boolean throwRandomly) {
		if (stack.method_7960()) return null;
		class_1542 dropped = new class_1542(method_37908(), stack);
		method_37908().spawnEntity(dropped);
		return dropped;
	}

	@Override
	public void tick() {
		super.tick();
	}

	@Override
	public void writeCustomDataToNbt(class_2487 nbt) {
		super.writeCustomDataToNbt(nbt);
	}

	@Override
	public void readCustomDataFromNbt(class_2487 nbt) {
		super.readCustomDataFromNbt(nbt);
	}
}

// Stand-in for Minecraft's LivingEntity: attributes, health, using an item, taking damage.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
	private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
	public float health = 20;
	private class_1268 activeHand = class_1268.MAIN_HAND;
	private class_1799 activeStack = class_1799.EMPTY;
	private int useTimeLeft;

	protected class_1309(class_1937 world, class_5132 container) {
		super(world);
		container.attributes.forEach(attribute -> attributes.put(attribute, new class_1324(attribute)));
	}

	public class_1324 method_5996(class_6880<class_1320> attribute) {
		return attributes.get(attribute);
	}

	public class_1799 getStackInHand(class_1268 hand) {
		return class_1799.EMPTY;
	}

	public void setStackInHand(class_1268 hand, class_1799 stack) {
	}

	/** Starts using the stack in that hand for the item's use time. */
	public void setCurrentHand(class_1268 hand) {
		activeHand = hand;
		activeStack = getStackInHand(hand);
		useTimeLeft = activeStack.getItem().method_7881(activeStack, this);
	}

	public boolean isUsingItem() {
		return !activeStack.method_7960();
	}

	@Override
	public void tick() {
		super.tick();
		if (isUsingItem() && --useTimeLeft <= 0) {
			class_1799 used = activeStack;
			activeStack = class_1799.EMPTY;
			class_1799 left = used.getItem().method_7861(used, method_37908(), this);
			if (left != used) setStackInHand(activeHand, left);
		}
	}

	/** Takes the damage that is left after modifyAppliedDamage; returns that amount. */
	public float damage(class_1282 source, float amount) {
		float applied = modifyAppliedDamage(source, amount);
		health -= applied;
		return applied;
	}

	protected float modifyAppliedDamage(class_1282 source, float amount) {
		return amount;
	}
}

// Stand-in for Minecraft's PlayerInventory: 36 slots and the off hand.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
	public final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.EMPTY));
	public class_1799 offHand = class_1799.EMPTY;
	public int selectedSlot;

	/** Adds to a stack of the same item that has room, else to an empty slot; false when neither is free. */
	public boolean method_7394(class_1799 stack) {
		// Unlike Minecraft, a stack is never split across slots, and the given stack is stored as
		// is rather than emptied.
		for (class_1799 held : main) {
			if (!held.method_7960() && held.getItem() == stack.getItem()
					&& held.getCount() + stack.getCount() <= held.getItem().getMaxCount()) {
				held.setCount(held.getCount() + stack.getCount());
				return true;
			}
		}
		for (int slot = 0; slot < main.size(); slot++) {
			if (main.get(slot).method_7960()) {
				main.set(slot, stack);
				return true;
			}
		}
		return false;
	}
}

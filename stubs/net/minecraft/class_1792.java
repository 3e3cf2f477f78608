// Stand-in for Minecraft's Item, with Item.Settings and Item.TooltipContext.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
	private final int maxCount;

	/**
	 * Keeps only the max count from the settings; Minecraft's Item reads its other settings too.
	 */
	public class_1792(class_1793 settings) {
		this.maxCount = settings.maxCount;
	}

	@Override
	public class_1792 asItem() {
		return this;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public class_1839 method_7853(class_1799 stack) {
		return class_1839.NONE;
	}

	public int method_7881(class_1799 stack, class_1309 user) {
		return 0;
	}

	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return class_1271.pass(user.getStackInHand(hand));
	}

	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		return stack;
	}

	public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
	}

	public static class class_1793 {
		private int maxCount = 64;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}
	}

	public interface class_9635 {
	}
}

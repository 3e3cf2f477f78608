// Stand-in for Minecraft's TradeOffers: the offer factories of each profession, by level.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class class_3853 {
	public static final Map<class_3852, Map<Integer, List<class_1652>>> PROFESSION_TO_LEVELED_TRADE = new HashMap<>();

	private class_3853() {
	}

	public interface class_1652 {
		class_1914 method_7246(class_1297 entity, Random random);
	}
}

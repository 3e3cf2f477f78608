package com.garnovel.mana;

/**
 * Seam between the engine and whatever presents the bar.
 *
 * The engine publishes the two numbers it changes and a sink installed elsewhere decides what
 * to do with them. Without a sink nothing is listening.
 */
public final class ManaHudBridge {

	private ManaHudBridge() {
	}

	/** Receives {@code (mana, maxMana)}. */
	@FunctionalInterface
	public interface Sink {
		void accept(double mana, double maxMana);
	}

	/** Single slot: installing a sink replaces the previous one. */
	private static volatile Sink sink;

	public static void install(Sink target) {
		sink = target;
	}

	public static void accept(double mana, double maxMana) {
		// The volatile slot is read once, so a concurrent install cannot clear it between the null
		// check and the call.
		Sink target = sink;
		if (target != null) {
			target.accept(mana, maxMana);
		}
	}
}

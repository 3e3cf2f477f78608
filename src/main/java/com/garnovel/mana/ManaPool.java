/*
 * Wraps a player to read and write its mana, kept as a player data attachment, while the maximum
 * and regeneration rate come from the player's attributes. Writes are clamped to the current
 * maximum, and spending only succeeds when the held amount covers the request.
 */
package com.garnovel.mana;

import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_6880;

/**
 * Read/write of a player's mana. Stored on the player itself as an attachment; the maximum and
 * regeneration rate come from the player's attributes.
 */
record ManaPool(class_1657 player) implements ManaHolder {

	@Override
	public double garnovel$getMana() {
		return player == null ? 0.0 : player.getData(ManaAttachments.MANA.get());
	}

	@Override
	public void garnovel$setMana(double value) {
		if (player == null) {
			return;
		}
		// The clamp keeps mana within zero and the current maximum: with a maximum of 100, setting
		// 130 stores 100 and setting -5 stores 0.
		player.setData(ManaAttachments.MANA.get(), Math.max(0.0, Math.min(value, garnovel$getMaxMana())));
	}

	@Override
	public double garnovel$getMaxMana() {
		return read(ManaAttributes.maxMana, ManaAttributes.MAX_MANA.method_6169());
	}

	double garnovel$getRegenPerSecond() {
		return read(ManaAttributes.manaRegen, ManaAttributes.MANA_REGEN.method_6169());
	}

	/**
	 * Falls back to the attribute's default value when there is no player, no attribute holder, or
	 * no attribute instance on the player.
	 */
	private double read(class_6880<class_1320> attribute, double fallback) {
		if (player == null || attribute == null) {
			return fallback;
		}
		class_1324 instance = player.method_5996(attribute);
		return instance != null ? instance.method_6194() : fallback;
	}

	@Override
	public boolean garnovel$spend(double amount) {
		// A zero or negative amount counts as paid and leaves the pool unchanged.
		if (amount <= 0.0) {
			return true;
		}
		double held = garnovel$getMana();
		if (held < amount) {
			return false;
		}
		garnovel$setMana(held - amount);
		return true;
	}
}

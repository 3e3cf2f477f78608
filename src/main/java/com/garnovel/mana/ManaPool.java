package com.garnovel.mana;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Read/write of a player's mana. Stored on the player itself as an attachment; the maximum and
 * regeneration rate come from the player's attributes.
 */
record ManaPool(Player player) implements ManaHolder {

	@Override
	public double garnovel$getMana() {
		return player == null ? 0.0 : player.getData(ManaAttachments.MANA.get());
	}

	@Override
	public void garnovel$setMana(double value) {
		if (player == null) {
			return;
		}
		player.setData(ManaAttachments.MANA.get(), Math.max(0.0, Math.min(value, garnovel$getMaxMana())));
	}

	@Override
	public double garnovel$getMaxMana() {
		return read(ManaAttributes.MAX_MANA, 100.0);
	}

	double garnovel$getRegenPerSecond() {
		return read(ManaAttributes.MANA_REGEN, 4.0);
	}

	private double read(Holder<Attribute> attribute, double fallback) {
		if (player == null || attribute == null) {
			return fallback;
		}
		AttributeInstance instance = player.getAttribute(attribute);
		return instance != null ? instance.getValue() : fallback;
	}

	@Override
	public boolean garnovel$spend(double amount) {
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

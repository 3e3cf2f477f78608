package com.garnovel.mana;

/**
 * The inputs a spell contributes to its mana cost.
 *
 * {@link com.garnovel.mana.compat.SpellEngineBridge} reads a live spell and produces one of these.
 *
 * @param tier        Spell tier, at least 1.
 * @param coefficient Mean spell_power_coefficient across damage or heal impact actions.
 * @param projectiles Total launched projectiles (one plus any extra launch count), at least 1.
 * @param costItemId  The item named by {@code cost.item.id}, or null.
 */
public record SpellShape(int tier, double coefficient, int projectiles, String costItemId) {

	public SpellShape {
		// A zero or negative value read from a spell never reaches pricing. A negative extra
		// launch count still leaves one projectile.
		tier = Math.max(1, tier);
		projectiles = Math.max(1, projectiles);
	}
}

package com.garnovel.mana;

import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Player-gated damage reduction.
 *
 * The mana damage reduction attribute is read as a percentage where 100 means no mitigation;
 * whatever lies above 100 is taken off incoming damage, capped at {@link #MAX_REDUCTION}. The
 * reduction only applies while the player has mana in the pool.
 */
public final class ManaDamageReduction {

	private static final double MAX_REDUCTION = 0.8;

	private ManaDamageReduction() {
	}

	@SubscribeEvent
	public static void onDamage(LivingDamageEvent.Pre event) {
		try {
			if (!(event.getEntity() instanceof class_1657 player)) {
				return;
			}
			float damage = event.getNewDamage();
			if (damage <= 0.0F) {
				return;
			}

			double mana = ManaHolder.of(player).garnovel$getMana();
			// With nothing in reserve the player gets no protection at all - the gate.
			if (mana <= 0.0) {
				return;
			}

			// reductionPct: 100 = no mitigation. Anything above that is the surplus taken
			// off the damage.
			double reductionPct = reductionPercent(player);
			// For example, an attribute value of 130 gives a surplus of 0.3, so 10 damage becomes
			// 7. A value of 200 gives 1.0, which the next line caps at 0.8.
			double surplus = (reductionPct - 100.0) / 100.0;
			if (surplus <= 0.0) {
				return;
			}
			double mitigation = Math.min(surplus, MAX_REDUCTION);
			event.setNewDamage((float) (damage * (1.0 - mitigation)));
		} catch (Throwable t) {
			// Any failure leaves the damage as the event already had it and is reported once.
			GarnovelMana.reportOnce("mana damage reduction", t);
		}
	}

	private static double reductionPercent(class_1657 player) {
		class_1324 attribute = player.method_5996(ManaAttributes.manaDamageReduction);
		// A player without the attribute reads as 100, which means no reduction.
		return attribute != null ? attribute.method_6194() : 100.0;
	}
}

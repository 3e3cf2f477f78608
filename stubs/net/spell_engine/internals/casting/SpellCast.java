// Stand-in for Spell Engine's casting: the ammo check, the attempt listeners, then the cost.
package net.spell_engine.internals.casting;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.cost.Ammo;

public final class SpellCast {
	private SpellCast() {
	}

	/** Casts the spell as Spell Engine does and takes the ammo the check named. */
	public static Attempt cast(class_1657 caster, class_2960 spellId) {
		class_6880<Spell> spell = SpellRegistry.from(caster.method_37908()).method_55841(spellId).orElseThrow();
		Ammo.Result ammo = Ammo.ammoForSpell(caster, spell.comp_349(), caster.getStackInHand(class_1268.MAIN_HAND));
		if (!ammo.satisfied()) return Attempt.failMissingItem(new Attempt.MissingItemInfo(ammo.ammo()));
		Attempt refused = SpellEvents.CASTING_ATTEMPT.POST.invoker()
				.onCastingAttempt(new SpellEvents.CastingAttemptEvent.Args(caster, spell));
		if (refused != null) return refused;
		SpellEvents.COST_CONSUME.invoker().onSpellCostConsume(new SpellEvents.SpellCostConsumeEvent.Args(caster, spell));
		int left = ammo.amount();
		for (class_1799 stack : ammo.stacks()) {
			int taken = Math.min(left, stack.getCount());
			stack.method_7934(taken);
			left -= taken;
		}
		return new Attempt(true, null);
	}

	/** How a cast went: cast, or refused for the item it misses. */
	public record Attempt(boolean success, MissingItemInfo missingItem) {
		public static Attempt failMissingItem(MissingItemInfo info) {
			return new Attempt(false, info);
		}

		public record MissingItemInfo(Ammo.Searched item) {
		}
	}
}

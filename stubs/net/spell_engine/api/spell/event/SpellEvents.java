// Stand-in for Spell Engine's SpellEvents: the casting attempt and the cost consume events.
package net.spell_engine.api.spell.event;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;

public final class SpellEvents {
	public static final CastingAttempt CASTING_ATTEMPT = new CastingAttempt();
	public static final Event<SpellCostConsumeEvent> COST_CONSUME =
			new Event<>(listeners -> args -> listeners.forEach(listener -> listener.onSpellCostConsume(args)));

	private SpellEvents() {
	}

	public static final class CastingAttempt {
		/** The first listener to answer refuses the cast with that answer. */
		public final Event<CastingAttemptEvent> POST = new Event<>(listeners -> args -> {
			for (CastingAttemptEvent listener : listeners) {
				SpellCast.Attempt answer = listener.onCastingAttempt(args);
				if (answer != null) return answer;
			}
			return null;
		});
	}

	public interface CastingAttemptEvent {
		SpellCast.Attempt onCastingAttempt(Args args);

		record Args(class_1657 caster, class_6880<Spell> spell) {
		}
	}

	public interface SpellCostConsumeEvent {
		void onSpellCostConsume(Args args);

		record Args(class_1657 caster, class_6880<Spell> spell) {
		}
	}
}

// Stand-in for Spell Engine's Ammo: finds a spell's cost item in the caster's inventory.
package net.spell_engine.internals.cost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.Spell;

public class Ammo {
	public record Searched(class_6862<class_1792> tag, class_1792 item) {
	}

	public record Result(boolean satisfied, Searched ammo, int amount, List<class_1799> stacks) {
	}

	/** Satisfied when the inventory holds the cost item's amount; a spell with no cost item needs none. */
	public static Result ammoForSpell(class_1657 player, Spell spell, class_1799 casterStack) {
		if (spell.cost == null || spell.cost.item == null) return new Result(true, null, 0, List.of());
		class_1792 item = class_7923.field_41178.method_10223(class_2960.parse(spell.cost.item.id));
		List<class_1799> stacks = new ArrayList<>();
		int found = 0;
		for (class_1799 stack : player.method_31548().main) {
			if (item != null && found < spell.cost.item.amount && !stack.method_7960() && stack.getItem() == item) {
				stacks.add(stack);
				found += stack.getCount();
			}
		}
		return new Result(item != null && found >= spell.cost.item.amount, new Searched(null, item), spell.cost.item.amount, stacks);
	}
}

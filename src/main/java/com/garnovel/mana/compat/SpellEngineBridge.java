package com.garnovel.mana.compat;

import com.garnovel.mana.ManaAttributes;
import com.garnovel.mana.ManaHolder;
import com.garnovel.mana.ManaItems;
import com.garnovel.mana.GarnovelMana;
import com.garnovel.mana.SpellCosts;
import com.garnovel.mana.SpellShape;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_6862;
import net.minecraft.class_6880;

/**
 * Everything the engine needs from Spell Engine, and the only place that knows Spell Engine
 * exists.
 *
 * It works in two modes and does not require Spell Engine to be in the pack:
 *
 * - Pool mode (always available): mana regenerates, can be spent and restored, with or without
 *   any spell mod installed.
 * - Integrated mode (this class, when Spell Engine is loadable): spells are priced, a cast is
 *   refused when the pool cannot cover it, and the cost is spent when the spell consumes it.
 *
 * Failures here are caught and reported rather than thrown into spell logic.
 */
public final class SpellEngineBridge {

	private static final String EVENTS = "net.spell_engine.api.spell.event.SpellEvents";
	private static final String CASTING_LISTENER
			= EVENTS + "$CastingAttemptEvent";
	private static final String CONSUME_LISTENER
			= EVENTS + "$SpellCostConsumeEvent";
	private static final String REGISTRY = "net.spell_engine.api.spell.registry.SpellRegistry";
	private static final String ATTEMPT = "net.spell_engine.internals.casting.SpellCast$Attempt";
	private static final String MISSING_ITEM
			= "net.spell_engine.internals.casting.SpellCast$Attempt$MissingItemInfo";

	private SpellEngineBridge() {
	}

	/** Candidate packages for Spell Engine's {@code Ammo/Searched/Result} records, tried in order. */
	private static final String[] AMMO_PACKAGES = {
			"net.spell_engine.internals.cost.Ammo",
			"net.spell_engine.internals.Ammo"
	};

	private static Class<?> ammoSearched;
	private static Class<?> ammoResult;

	/** Resolve the ammo carrier classes once. Returns false when neither package has them. */
	private static boolean resolveAmmo() {
		// Only a successful lookup is cached. A failed one is retried on every call.
		if (ammoSearched != null && ammoResult != null) {
			return true;
		}
		for (String base : AMMO_PACKAGES) {
			try {
				Class<?> searched = Class.forName(base + "$Searched");
				Class<?> result = Class.forName(base + "$Result");
				// Both classes are assigned only after both resolve, so a package holding just one
				// of them never leaves a half-set pair.
				ammoSearched = searched;
				ammoResult = result;
				return true;
			} catch (Throwable ignored) {
				// Not this package; try the next, or give up below.
			}
		}
		return false;
	}

	private static Boolean present;

	public static boolean isPresent() {
		// The answer is worked out once; later calls return the cached result.
		if (present == null) {
			try {
				Class.forName(EVENTS);
				present = true;
			} catch (Throwable t) {
				present = false;
			}
		}
		return present;
	}

	/**
	 * Register casting hooks against Spell Engine's events.
	 *
	 * The hooks are registered reflectively through dynamic proxies so that this file compiles
	 * and links with Spell Engine absent; if the hookup fails it is reported once and mana
	 * simply stops controlling spells.
	 */
	public static void install() {
		// This returns before any reflection against Spell Engine classes, so pool mode is
		// unaffected.
		if (!isPresent()) {
			GarnovelMana.LOGGER.info("Spell Engine not present; mana works as a pool but no spell costs are charged");
			return;
		}

		try {
			ClassLoader loader = SpellEngineBridge.class.getClassLoader();

			Class<?> events = Class.forName(EVENTS);
			Object attempt = events.getField("CASTING_ATTEMPT").get(null);
			// The listener goes on the POST field of CASTING_ATTEMPT, not on the event object
			// itself.
			Object attemptPost = attempt.getClass().getField("POST").get(attempt);
			register(attemptPost, proxy(loader, CASTING_LISTENER, SpellEngineBridge::onCastingAttempt));

			Object consume = events.getField("COST_CONSUME").get(null);
			register(consume, proxy(loader, CONSUME_LISTENER, SpellEngineBridge::onCostConsume));

			GarnovelMana.LOGGER.info("hooked Spell Engine casting events");
		} catch (Throwable t) {
			GarnovelMana.reportOnce("spell engine hookup", t);
		}
	}

	private static void register(Object event, Object listener) throws Exception {
		Method register = event.getClass().getMethod("register", Object.class);
		register.setAccessible(true);
		register.invoke(event, listener);
	}

	private static Object proxy(ClassLoader loader, String interfaceName, ArgsHandler handler)
			throws ClassNotFoundException {
		Class<?> type = Class.forName(interfaceName);
		InvocationHandler dispatch = (self, method, args) -> {
			// Object methods are not routed to the handler. equals is by proxy identity and the
			// rest go to the invocation handler, so the listener hashes and prints consistently.
			if (method.getDeclaringClass() == Object.class) {
				if (method.getName().equals("equals")) {
					return self == args[0];
				}
				return method.invoke(handlerIdentity(self), args == null ? new Object[0] : args);
			}
			// Every listener method is treated as taking the event as its first argument, and the
			// handler's result is its return value.
			Object event = args == null || args.length == 0 ? null : args[0];
			return handler.handle(event);
		};
		return Proxy.newProxyInstance(loader, new Class<?>[]{type}, dispatch);
	}

	private static Object handlerIdentity(Object proxy) {
		return Proxy.getInvocationHandler(proxy);
	}

	@FunctionalInterface
	private interface ArgsHandler {
		Object handle(Object event) throws Exception;
	}

	/**
	 * Check the cost when a cast is attempted. When the pool cannot cover it, the attempt is
	 * failed as missing the mana ammo; otherwise null leaves the attempt alone.
	 */
	private static Object onCastingAttempt(Object event) {
		try {
			if (event == null) {
				return null;
			}
			class_1657 player = casterOf(event);
			class_6880<?> spell = spellOf(event);
			if (player == null || spell == null) {
				return null;
			}

			SpellShape shape = shapeOf(spell.comp_349());
			if (!isManaPaid(player, shape)) {
				return null;
			}

			double cost = costFor(player, spell, shape);
			// The 1.0E-6 tolerance lets a pool that matches the cost up to rounding pass. For
			// example, 9.9999999 held against a cost of 10 is accepted.
			if (ManaHolder.of(player).garnovel$getMana() + 1.0E-6 >= cost) {
				return null;
			}

			// Not enough mana: report it to Spell Engine as missing ammo.
			if (!resolveAmmo()) {
				return null;
			}
			Class<?> missingInfo = Class.forName(MISSING_ITEM);
			// This is MissingItemInfo's constructor that takes a single Searched. A null from
			// manaAsAmmo is passed through as is.
			Object info = missingInfo.getConstructor(ammoSearched).newInstance(manaAsAmmo());

			Class<?> attempt = Class.forName(ATTEMPT);
			return attempt.getMethod("failMissingItem", missingInfo).invoke(null, info);
		} catch (Throwable t) {
			GarnovelMana.reportOnce("casting attempt", t);
			return null;
		}
	}

	/**
	 * Spend the priced cost. If the pool cannot cover it nothing is spent and the shortfall is
	 * only logged.
	 */
	private static Object onCostConsume(Object event) {
		try {
			if (event == null) {
				return null;
			}
			class_1657 player = casterOf(event);
			class_6880<?> spell = spellOf(event);
			if (player == null || spell == null) {
				return null;
			}

			SpellShape shape = shapeOf(spell.comp_349());
			if (!isManaPaid(player, shape)) {
				return null;
			}

			double cost = costFor(player, spell, shape);
			// Spending is all or nothing, so a pool that fell below the cost after the attempt
			// check pays nothing here. The result is null either way.
			if (!ManaHolder.of(player).garnovel$spend(cost)) {
				GarnovelMana.LOGGER.debug("{} could not pay {} mana at consume time",
						player.method_5477().getString(),
						cost
				);
			}
		} catch (Throwable t) {
			GarnovelMana.reportOnce("cost consume", t);
		}
		return null;
	}

	private static class_1657 casterOf(Object event) throws Exception {
		Object caster = event.getClass().getMethod("caster").invoke(event);
		return caster instanceof class_1657 p ? p : null;
	}

	private static class_6880<?> spellOf(Object event) throws Exception {
		Object spell = event.getClass().getMethod("spell").invoke(event);
		return spell instanceof class_6880<?> h ? h : null;
	}

	/**
	 * True when this spell is on the mana system. Requires that the player has a pool at all,
	 * and leaves the decision about the spell's cost item to {@link SpellCosts#isManaPaid}.
	 */
	private static boolean isManaPaid(class_1657 player, SpellShape shape) {
		if (player == null || shape == null) {
			return false;
		}
		// A player whose max mana is zero or less is outside the mana system, so casts are neither
		// checked nor charged.
		if (ManaHolder.of(player).garnovel$getMaxMana() <= 0.0) {
			return false;
		}
		return SpellCosts.isManaPaid(shape.costItemId());
	}

	private static double costFor(class_1657 player, class_6880<?> spell, SpellShape shape) {
		String id = idOf(spell);
		// A spell holder with no registry key prices at 0, so it is always affordable.
		double base = id != null ? SpellCosts.baseCost(id, shape) : 0.0;
		return base * costMultiplier(player);
	}

	/** The mana cost attribute, as a fraction. 0 means mana is free. */
	private static double costMultiplier(class_1657 player) {
		class_1324 attribute = player.method_5996(ManaAttributes.manaCost);
		double percent = attribute != null ? attribute.method_6194() : ManaAttributes.MANA_COST.method_6169();
		// The attribute is a percentage. For example, 150 gives 1.5 times the base cost, and a
		// negative value clamps to 0, making the spell free.
		return Math.max(0.0, percent) * 0.01;
	}

	private static String idOf(class_6880<?> holder) {
		try {
			// A holder without a key gives null, and any exception here also gives null.
			return holder.method_40230()
					.map(key -> key.method_29177().toString())
					.orElse(null);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Read the shape of a live spell.
	 *
	 * Only the fields pricing reads are touched, and each group is read defensively: a missing
	 * or renamed field leaves that factor at its default rather than throwing.
	 */
	public static SpellShape shapeOf(Object spell) {
		if (spell == null) {
			return null;
		}

		int tier = 1;
		double coefficient = 0.0;
		int projectiles = 1;
		String costItemId = null;

		try {
			// Each field group has its own try, so one failed read does not discard the others.
			tier = spell.getClass().getField("tier").getInt(spell);
		} catch (Throwable ignored) {
			// Unknown tier is treated as tier 1 rather than as an error.
		}

		try {
			Object cost = spell.getClass().getField("cost").get(spell);
			if (cost != null) {
				Object item = cost.getClass().getField("item").get(cost);
				if (item != null) {
					Object id = item.getClass().getField("id").get(item);
					costItemId = id == null ? null : id.toString();
				}
			}
		} catch (Throwable ignored) {
			// No item cost.
		}

		try {
			Object impacts = spell.getClass().getField("impacts").get(spell);
			if (impacts instanceof List<?> list) {
				int counted = 0;
				for (Object impact : list) {
					if (impact == null) {
						continue;
					}
					Object action = impact.getClass().getField("action").get(impact);
					if (action == null) {
						continue;
					}
					Object damage = action.getClass().getField("damage").get(action);
					Object heal = action.getClass().getField("heal").get(action);
					// Damage takes priority over heal when an action has both.
					Object active = damage != null ? damage : heal;
					if (active == null) {
						continue;
					}
					// The result is the mean over counted actions only. For example, coefficients
					// 0.6 and 1.0 give 0.8. With none counted, it stays 0.
					coefficient += active
							.getClass()
							.getField("spell_power_coefficient")
							.getFloat(active);
					counted++;
				}
				if (counted > 0) {
					coefficient /= counted;
				}
			}
		} catch (Throwable ignored) {
			// No readable impacts.
		}

		try {
			Object deliver = spell.getClass().getField("deliver").get(spell);
			if (deliver != null) {
				Object projectile = deliver.getClass().getField("projectile").get(deliver);
				if (projectile != null) {
					Object launch = projectile
							.getClass()
							.getField("launch_properties")
							.get(projectile);
					if (launch != null) {
						// For example, an extra_launch_count of 2 gives 3 projectiles.
						projectiles += launch.getClass().getField("extra_launch_count").getInt(launch);
					}
				}
			}
		} catch (Throwable ignored) {
			// Single launch.
		}

		return new SpellShape(tier, coefficient, projectiles, costItemId);
	}

	/** Whether the pool can cover this spell, for UI and pre-checks. Not a substitute for the event. */
	public static boolean canPayWithMana(class_1657 player, Object spell) {
		SpellShape shape = shapeOf(spell);
		if (!isManaPaid(player, shape)) {
			return false;
		}
		// Unlike costFor, the id here comes from a scan of the registry rather than from a holder.
		String id = idOfUnknown(player, spell);
		double cost = SpellCosts.baseCost(id, shape) * costMultiplier(player);
		return ManaHolder.of(player).garnovel$getMana() + 1.0E-6 >= cost;
	}

	/** Look the spell up in the live spell registry by identity; null when it is not found. */
	private static String idOfUnknown(class_1657 player, Object spell) {
		try {
			class_1937 level = player.method_37908();
			Class<?> registry = Class.forName(REGISTRY);
			Method from = registry.getMethod("from", class_1937.class);
			Object reg = from.invoke(null, level);
			if (reg instanceof class_2378<?> typed) {
				for (var key : typed.method_10235()) {
					// This matches by reference, so an equal but distinct spell object is not
					// found. Every registered spell may be visited.
					if (typed.method_10223(key) == spell) {
						return key.toString();
					}
				}
			}
		} catch (Throwable ignored) {
			// Treated as an unknown id.
		}
		return null;
	}

	/**
	 * Build Spell Engine's {@code Ammo.Searched} with no tag and the mana item. A null return
	 * means the ammo carrier did not resolve or could not be built.
	 */
	public static Object manaAsAmmo() {
		try {
			if (!resolveAmmo()) {
				return null;
			}
			Constructor<?> ctor = ammoSearched
					.getConstructor(class_6862.class, class_1792.class);
			// The tag argument is null and the item is ManaItems.MANA.
			return ctor.newInstance(null, ManaItems.MANA);
		} catch (Throwable t) {
			GarnovelMana.reportOnce("mana ammo", t);
			return null;
		}
	}

	/**
	 * A {@code Result(true, mana, 0, emptyList)}: an ammo result that reports the mana ammo as
	 * satisfied. Returns null when the mana ammo could not be built.
	 */
	public static Object manaSatisfiedResult() {
		try {
			Object searched = manaAsAmmo();
			if (searched == null) {
				return null;
			}
			Constructor<?> ctor = ammoResult
					.getConstructor(boolean.class, ammoSearched, int.class, List.class);
			// Arguments are satisfied true, the mana ammo, an amount of 0 and an empty list.
			return ctor.newInstance(true, searched, 0, List.of());
		} catch (Throwable t) {
			GarnovelMana.reportOnce("ammo result", t);
			return null;
		}
	}

	/**
	 * Walk the live spell registry and price every spell, logging how many were priced.
	 */
	public static void priceEverything(class_1937 level) {
		// Without Spell Engine or a level, this does nothing.
		if (!isPresent() || level == null) {
			return;
		}
		try {
			Class<?> registry = Class.forName(REGISTRY);
			Method from = registry.getMethod("from", class_1937.class);
			Object reg = from.invoke(null, level);
			if (!(reg instanceof class_2378<?> typed)) {
				return;
			}

			int priced = 0;
			for (var id : typed.method_10235()) {
				Object spell = typed.method_10223(id);
				if (spell == null) {
					continue;
				}
				SpellShape shape = shapeOf(spell);
				if (shape == null) {
					continue;
				}
				// The returned price is not used here. A throw from any single spell aborts the
				// whole walk and falls to the warning below.
				SpellCosts.baseCost(id.toString(), shape);
				priced++;
			}
			GarnovelMana.LOGGER.info("priced {} spells", priced);
		} catch (Throwable t) {
			// Not fatal: costs are derived again at cast time.
			GarnovelMana.LOGGER.warn("could not read the spell registry; costs will be derived as spells are cast",
					t
			);
		}
	}
}

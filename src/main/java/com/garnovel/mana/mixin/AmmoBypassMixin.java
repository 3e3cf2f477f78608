package com.garnovel.mana.mixin;

import com.garnovel.mana.GarnovelMana;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.cost.Ammo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a spell cast when the caster can pay for it with mana: a synthetic "mana
 * ammo" result replaces the normal ammo check. {@code require = 0} keeps a
 * missing target from crashing the game, and any throw is caught and reported
 * once, leaving the normal ammo check in place.
 */
@Mixin(Ammo.class)
public class AmmoBypassMixin {

    /**
     * Setting a return value cancels the normal ammo lookup. When mana can't pay, the method
     * returns without setting one, so the original check still runs.
     */
    @Inject(method = "ammoForSpell", at = @At("HEAD"), cancellable = true, require = 0)
    private static void garnovel$payWithMana(class_1657 player, Spell spell, class_1799 casterStack, CallbackInfoReturnable<Ammo.Result> cir) {
        try {
            if (!GarnovelMana.canPayWithMana(player, spell)) return;
            cir.setReturnValue(new Ammo.Result(true, GarnovelMana.manaAsAmmo(), 0, List.of()));
        } catch (Throwable failed) {
            // After a failure nothing has been set, so the cast falls back to the normal ammo
            // check.
            GarnovelMana.reportOnce("ammo check", failed);
        }
    }
}

package com.garnovel.mana.mixin;

import com.garnovel.mana.GarnovelMana;
import com.garnovel.mana.compat.SpellEngineBridge;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bypasses Spell Engine's item-ammo check when the caster can pay the
 * spell's mana cost, making ammo optional for any spell the caster can
 * afford in mana.
 *
 * The spell parameter is loosely typed via @Coerce so we don't depend on
 * the exact spell class. Remapping is off, so the target is referenced by
 * string.
 */
@Pseudo
@Mixin(targets = "net.spell_engine.internals.Ammo", remap = false)
public class LegacyAmmoBypassMixin {

    @Inject(
            method = "ammoForSpell",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void garnovel$payWithMana(class_1657 player,
                                           @Coerce Object spell,
                                           class_1799 casterStack,
                                           CallbackInfoReturnable<Object> cir) {
        // Any failure, including linkage errors, is reported and falls through to the original
        // check.
        try {
            if (!SpellEngineBridge.canPayWithMana(player, spell)) return;
            Object satisfied = SpellEngineBridge.manaSatisfiedResult();
            // Setting the return value cancels ammoForSpell at its head, while a null result lets
            // the original ammo check run.
            if (satisfied != null) cir.setReturnValue(satisfied);
        } catch (Throwable t) {
            GarnovelMana.reportOnce("ammo check", t);
        }
    }
}

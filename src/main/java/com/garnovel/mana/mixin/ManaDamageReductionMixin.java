/*
 * Adjusts the damage a living entity takes, at the return of modifyAppliedDamage. Only players
 * holding mana above zero get a reduction, read through the garnovel$reductionPercent helper. Any
 * throw is reported once, and the unchanged damage is returned.
 */
package com.garnovel.mana.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.garnovel.mana.ManaAttributes;
import com.garnovel.mana.ManaHolder;
import com.garnovel.mana.GarnovelMana;

import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Scales a player's incoming damage down while any mana remains. The reduction
 * comes from the mana damage reduction attribute (100 means none) and is capped
 * at {@link #garnovel$MAX_REDUCTION}.
 */
@Mixin(class_1309.class)
public abstract class ManaDamageReductionMixin {

    @ModifyReturnValue(method = "modifyAppliedDamage", at = @At("RETURN"))
    private float garnovel$reduceWhileManaRemains(float original) {
        try {
            if (original <= 0f) return original;
            // Non-player entities and zero or negative damage pass through unchanged.
            if (!((Object) this instanceof class_1657 player)) return original;
            if (ManaHolder.of(player).garnovel$getMana() <= 0) return original;
            double percent = garnovel$reductionPercent(player);
            // Example: a percent of 150 gives a strength of 0.5, so 10 damage becomes 5. A percent
            // of 250 gives 1.5, which the cap limits to 0.8, so 10 damage becomes 2.
            double reductionStrength = (percent - 100.0) / 100.0;
            // Percents at or below 100 return the damage as is, so a low attribute never raises
            // damage.
            if (reductionStrength <= 0) return original;
            return (float) (original * (1.0 - Math.min(reductionStrength, garnovel$MAX_REDUCTION)));
        } catch (Throwable failed) {
            GarnovelMana.reportOnce("mana damage reduction", failed);
            return original;
        }
    }

    @Unique
    private static final double garnovel$MAX_REDUCTION = 0.80;

    @Unique
    private static double garnovel$reductionPercent(class_1657 player) {
        // An unregistered attribute or a player lacking the attribute counts as 100, meaning no
        // reduction.
        if (ManaAttributes.manaDamageReduction == null) return 100.;
        class_1324 instance = player.method_5996(ManaAttributes.manaDamageReduction);
        return instance != null ? instance.method_6194() : 100.;
    }
}

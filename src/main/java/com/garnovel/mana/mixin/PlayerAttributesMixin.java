/*
 * Extends the attribute builder that the player attribute factory returns, adding the mana
 * attributes to it. ManaAttributes.register() is called first so that the attribute fields are
 * populated before they are checked. The same builder is then returned with its existing player
 * attributes kept.
 */
package com.garnovel.mana.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.garnovel.mana.ManaAttributes;

import net.minecraft.class_1657;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Adds the mana attributes to every player's attribute set.
 */
@Mixin(value = class_1657.class, priority = 100)
public abstract class PlayerAttributesMixin {

    @ModifyReturnValue(method = "createPlayerAttributes", at = @At("RETURN"))
    private static class_5132.class_5133 garnovel$addManaAttributes(class_5132.class_5133 builder) {
        // Attributes that failed to register are skipped.
        ManaAttributes.register();
        // register() runs every time this factory runs, ahead of these reads. Each of the five
        // fields is checked on its own, so one missing attribute does not stop the others from
        // being added.
        if (ManaAttributes.maxMana != null) builder.method_26867(ManaAttributes.maxMana);
        if (ManaAttributes.manaRegen != null) builder.method_26867(ManaAttributes.manaRegen);
        if (ManaAttributes.manaCost != null) builder.method_26867(ManaAttributes.manaCost);
        if (ManaAttributes.manaDamageReduction != null) builder.method_26867(ManaAttributes.manaDamageReduction);
        if (ManaAttributes.mindOverMatter != null) builder.method_26867(ManaAttributes.mindOverMatter);
        return builder;
    }
}

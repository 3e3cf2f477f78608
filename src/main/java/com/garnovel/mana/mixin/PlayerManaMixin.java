package com.garnovel.mana.mixin;

import com.garnovel.mana.ManaAttributes;
import com.garnovel.mana.ManaHolder;
import com.garnovel.mana.ManaNetworking;

import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stores the current mana pool on the player, persists it, regenerates it every
 * tick, and syncs it to the player's own client. Maximum mana is not stored
 * here — it is the {@link ManaAttributes#MAX_MANA max_mana attribute}, so an
 * attribute modifier raises the cap automatically.
 */
@Mixin(class_1657.class)
public abstract class PlayerManaMixin implements ManaHolder {

    @Unique
    private double garnovel$mana = 0;
    /**
     * This holds regeneration that has not yet been applied. It is added to mana once its size
     * reaches 0.01. At 0.1 per second, that is 0.005 per tick, applied every two ticks.
     */
    @Unique
    private double garnovel$regenCarry = 0;
    /** Last value sent to the client; -1 forces a sync on the first tick. */
    @Unique
    private double garnovel$synced = -1;

    @Override
    public double garnovel$getMana() {
        return garnovel$mana;
    }

    @Override
    public void garnovel$setMana(double mana) {
        garnovel$mana = Math.max(0, Math.min(mana, garnovel$getMaxMana()));
    }

    @Override
    public double garnovel$getMaxMana() {
        // Fall back to the attribute's default value when the attribute is
        // unavailable on this player.
        double fromAttribute = garnovel$read(ManaAttributes.maxMana, Double.NaN);
        // NaN marks an unreadable attribute, which keeps it apart from any real value, zero
        // included.
        return Double.isNaN(fromAttribute) ? ManaAttributes.MAX_MANA.method_6169() : fromAttribute;
    }

    @Unique
    private double garnovel$read(class_6880<class_1320> attribute, double fallback) {
        if (attribute == null) return fallback;
        class_1657 self = (class_1657) (Object) this;
        class_1324 instance = self.method_5996(attribute);
        return instance == null ? fallback : instance.method_6194();
    }

    @Override
    public boolean garnovel$spend(double amount) {
        // A zero or negative cost always succeeds and leaves mana unchanged.
        if (amount <= 0) return true;
        // Nothing is taken when the pool is short.
        if (garnovel$mana < amount) return false;
        garnovel$mana -= amount;
        return true;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void garnovel$regenerate(CallbackInfo ci) {
        double max = garnovel$getMaxMana();
        // No mana capacity means no mana at all.
        if (max <= 0) {
            garnovel$mana = 0;
        }
        // The cap can shrink (modifier removed); don't leave mana above it.
        if (garnovel$mana > max) garnovel$mana = max;

        if (garnovel$mana < max) {
            // The attribute's default rate is used when the attribute can't be read.
            double perSecond = garnovel$read(ManaAttributes.manaRegen, ManaAttributes.MANA_REGEN.method_6169());
            // Twenty ticks make a second. A regen of 5 per second adds 0.25 each tick. A negative
            // rate drains mana, and the next line floors it at 0.
            garnovel$regenCarry += perSecond / 20.0;
            if (Math.abs(garnovel$regenCarry) >= 0.01) {
                garnovel$mana = Math.max(0, Math.min(max, garnovel$mana + garnovel$regenCarry));
                garnovel$regenCarry = 0;
            }
        }

        // Only server-side players send their mana to the client.
        if ((Object) this instanceof class_3222 server && Math.abs(garnovel$mana - garnovel$synced) >= 0.01) {
            // The value is recorded before sending. Changes under 0.01 are not sent.
            garnovel$synced = garnovel$mana;
            ManaNetworking.sendMana(server, garnovel$mana, max);
        }
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
    private void garnovel$write(class_2487 nbt, CallbackInfo ci) {
        nbt.method_10549("GarnovelMana", garnovel$mana);
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
    private void garnovel$readNbt(class_2487 nbt, CallbackInfo ci) {
        // The loaded value is not clamped here. The next tick lowers it to the current cap.
        garnovel$mana = nbt.method_10574("GarnovelMana");
    }
}

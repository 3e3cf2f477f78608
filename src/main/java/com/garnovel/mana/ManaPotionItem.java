package com.garnovel.mana;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5328;

/**
 * A potion that restores mana instead of applying an effect. Drinking works like
 * a vanilla potion and leaves an empty bottle behind.
 *
 * Restoration is expressed two ways so one class can implement all four tiers:
 * a flat amount and a fraction of maximum mana. Superior is pure fraction, so its
 * value grows with the drinker's maximum mana.
 */
public class ManaPotionItem extends class_1792 {
    private final double flat;
    private final double fraction;

    public ManaPotionItem(class_1792.class_1793 settings, double flat, double fraction) {
        super(settings);
        this.flat = flat;
        this.fraction = fraction;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return 32;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_5328.method_29282(world, player, hand);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // The mana change and the sound happen only when world.method_8608() is false. The stack
        // handling below runs either way.
        if (user instanceof class_1657 player && !world.method_8608()) {
            ManaHolder mana = ManaHolder.of(player);
            // Example: Superior (flat 0, fraction 0.5) at a maximum of 120 restores 60. Greater
            // (flat 75, fraction 0) restores 75 regardless of the maximum. No cap is applied here.
            double restored = flat + mana.garnovel$getMaxMana() * fraction;
            mana.garnovel$setMana(mana.garnovel$getMana() + restored);

            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_20613, class_3419.field_15248, 0.8f, 1.4f);
        }

        if (user instanceof class_1657 player && !player.method_31549().field_7477) {
            stack.method_7934(1);
            // When the last potion is used up, the bottle replaces the stack in hand instead of
            // going to the inventory.
            if (stack.method_7960()) {
                return new class_1799(class_1802.field_8469);
            }
            // If the inventory has no room for the empty bottle, it is dropped.
            if (!player.method_31548().method_7394(new class_1799(class_1802.field_8469))) {
                player.method_7328(new class_1799(class_1802.field_8469), false);
            }
        }
        return stack;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
                            class_1836 type) {
        // A potion with any fraction shows only the percentage, e.g. 0.5 shows 50. Its flat
        // amount, if it has one, is not listed.
        if (fraction > 0) {
            tooltip.add(class_2561
                    .method_43469("tooltip.garnovel_mana.restores_pct", (int) Math.round(fraction * 100))
                    .method_27692(class_124.field_1075));
        } else {
            tooltip.add(class_2561
                    .method_43469("tooltip.garnovel_mana.restores_flat", (int) Math.round(flat))
                    .method_27692(class_124.field_1075));
        }
    }

    public double flat() {
        return flat;
    }

    public double fraction() {
        return fraction;
    }
}

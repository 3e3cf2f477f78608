/*
 * Declares a server-to-client payload that carries a player's current and maximum mana, and sends
 * it to a player. register() gives the networking layer the payload type and its codec, which it
 * needs before a payload of that type can be sent. The codec writes mana and then max with the
 * same field codec, and reads them back in that order into the record constructor.
 */
package com.garnovel.mana;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class ManaNetworking {
    private ManaNetworking() {}

    public record ManaPayload(double mana, double max) implements class_8710 {
        public static final class_8710.class_9154<ManaPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655(GarnovelMana.MOD_ID, "mana"));

        public static final class_9139<class_9129, ManaPayload> CODEC =
                class_9139.method_56435(
                        class_9135.field_48553, ManaPayload::mana,
                        class_9135.field_48553, ManaPayload::max,
                        ManaPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public static void register() {
        // Mana updates only go from the server to the client.
        PayloadTypeRegistry.playS2C().register(ManaPayload.ID, ManaPayload.CODEC);
    }

    public static void sendMana(class_3222 player, double mana, double max) {
        // A player with no network handler gets nothing sent.
        if (player.field_13987 == null) return;
        ServerPlayNetworking.send(player, new ManaPayload(mana, max));
    }
}

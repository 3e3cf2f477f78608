/*
 * Sets up the client at startup: loads HUD settings, points ManaHudBridge at ManaHud.update,
 * forwards each incoming mana payload's values to that bridge via the client's execute, and has
 * every HUD render event call ManaHud.render.
 */
package com.garnovel.mana.client;

import com.garnovel.mana.ManaHudBridge;
import com.garnovel.mana.ManaNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class GarnovelManaClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HudConfig.load();

        ManaHudBridge.install(ManaHud::update);
        ClientPlayNetworking.registerGlobalReceiver(ManaNetworking.ManaPayload.ID, (payload, context) ->
                context.client().execute(() -> ManaHudBridge.accept(payload.mana(), payload.max())));

        HudRenderCallback.EVENT.register((context, tickCounter) -> ManaHud.render(context));
    }
}

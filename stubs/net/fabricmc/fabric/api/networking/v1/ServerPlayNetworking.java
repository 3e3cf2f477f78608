// Stand-in for Fabric API's ServerPlayNetworking: writes a payload with its codec and delivers it to the player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	public static void send(class_3222 player, class_8710 payload) {
		class_2960 id = payload.method_56479().id();
		class_9129 buf = new class_9129();
		buf.writeInt(id.toString().length());
		buf.writeCharSequence(id.toString(), StandardCharsets.UTF_8);
		PayloadTypeRegistry.playS2C().codec(id).encode(buf, payload);
		ClientPlayNetworking.receive(player.field_13987.client, buf);
	}
}

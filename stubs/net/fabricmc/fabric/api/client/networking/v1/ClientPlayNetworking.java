// Stand-in for Fabric API's ClientPlayNetworking: reads a payload back with its codec and hands it to its receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.id(), handler) == null;
	}

	/** What arrives from the server: the payload's id, then the payload as its codec wrote it. */
	@SuppressWarnings("unchecked")
	public static void receive(class_310 client, class_9129 buf) {
		class_2960 id = class_2960.parse(buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());
		class_8710 payload = PayloadTypeRegistry.playS2C().codec(id).decode(buf);
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
		if (handler != null) handler.receive(payload, () -> client);
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_310 client();
	}
}

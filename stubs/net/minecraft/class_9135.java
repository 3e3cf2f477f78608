// Stand-in for Minecraft's PacketCodecs; field_48553 is DOUBLE.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
	class_9139<ByteBuf, Double> field_48553 = new class_9139<>() {
		@Override
		public Double decode(ByteBuf buf) {
			return buf.readDouble();
		}

		@Override
		public void encode(ByteBuf buf, Double value) {
			buf.writeDouble(value);
		}
	};
}

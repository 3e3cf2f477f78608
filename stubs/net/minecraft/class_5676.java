// Stand-in for Minecraft's CyclingButtonWidget: each click steps to the next value.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Shows "option: value"; a click steps to the next value, wrapping round, updates the message,
 * then calls the callback.
 */
public class class_5676<T> extends class_339 {
	private final List<T> values;
	private final Function<T, class_2561> valueText;
	private final class_2561 option;
	private final class_5678<T> callback;
	private int index;

	private class_5676(int x, int y, int width, int height, class_2561 option, class_5677<T> builder, class_5678<T> callback) {
		super(x, y, width, height, option);
		this.values = builder.values;
		this.valueText = builder.valueText;
		this.option = option;
		this.callback = callback;
		this.index = Math.max(0, values.indexOf(builder.initial));
		method_25355(message());
	}

	public T getValue() {
		return values.get(index);
	}

	private class_2561 message() {
		return class_2561.method_43470(option.getString() + ": " + valueText.apply(getValue()).getString());
	}

	@Override
	protected void onClick(double mouseX, double mouseY) {
		// Only ever steps forward, unlike Minecraft, where holding Shift steps back.
		index = (index + 1) % values.size();
		method_25355(message());
		callback.onValueChange(this, getValue());
	}

	public static <T> class_5677<T> method_32606(Function<T, class_2561> valueText) {
		return new class_5677<>(valueText);
	}

	public static class_5677<Boolean> method_32607(class_2561 on, class_2561 off) {
		return new class_5677<Boolean>(value -> value ? on : off).method_32620(List.of(true, false));
	}

	public static class class_5677<T> {
		private final Function<T, class_2561> valueText;
		private List<T> values = List.of();
		private T initial;

		private class_5677(Function<T, class_2561> valueText) {
			this.valueText = valueText;
		}

		public class_5677<T> method_32620(Collection<T> values) {
			this.values = new ArrayList<>(values);
			return this;
		}

		public class_5677<T> method_32619(T initial) {
			this.initial = initial;
			return this;
		}

		public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 option, class_5678<T> callback) {
			return new class_5676<>(x, y, width, height, option, this, callback);
		}
	}

	public interface class_5678<T> {
		void onValueChange(class_5676<T> button, T value);
	}
}

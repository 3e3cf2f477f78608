// Stand-in for Minecraft's DefaultAttributeContainer: the attributes an entity type has.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_5132 {
	final Set<class_6880<class_1320>> attributes;

	private class_5132(Set<class_6880<class_1320>> attributes) {
		this.attributes = attributes;
	}

	public static class class_5133 {
		private final Set<class_6880<class_1320>> attributes = new LinkedHashSet<>();

		public class_5133 method_26867(class_6880<class_1320> attribute) {
			attributes.add(attribute);
			return this;
		}

		public class_5132 build() {
			return new class_5132(attributes);
		}
	}
}

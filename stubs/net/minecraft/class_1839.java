// Stand-in for Minecraft's UseAction: how an item in use is shown; field_8946 is DRINK.
package net.minecraft;

public enum class_1839 {
	NONE, field_8946
}

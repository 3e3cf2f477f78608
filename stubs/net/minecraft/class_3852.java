// Stand-in for Minecraft's VillagerProfession; field_17055 is CLERIC.
package net.minecraft;

public record class_3852(String id) {
	public static final class_3852 field_17055 = new class_3852("cleric");
}

// Stand-in for Mod Menu: the config button of the mods list.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
	private ModMenu() {
	}

	/** Opens the config screen of the first mod that has one, over the client's current screen. */
	public static class_437 openConfigScreen(class_310 client) {
		for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
			class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
			if (screen != null) {
				client.method_1507(screen);
				return screen;
			}
		}
		return null;
	}
}

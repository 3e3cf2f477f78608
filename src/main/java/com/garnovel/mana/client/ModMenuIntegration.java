package com.garnovel.mana.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Opens the drag screen from the Mod Menu config button. */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The screen Mod Menu passes in becomes parent and is reopened on close.
        return ManaHudScreen::new;
    }
}

package com.meldanor.meldanor.client;

import com.meldanor.meldanor.mixin.CategorySortOrderAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * Client-side registration: the keybind, and opening the menu when it is pressed. The press is detected
 * on the client tick and the screen opened directly.
 */
public final class MeldanorClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KeyMapping.Category category = meldanorCategory();
        KeyMapping openMenu = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.exothermbutveinminer.open_menu",
                resolveKeyboardInputType(),
                InputConstants.KEY_O,
                category));

        // Drains every queued press each tick. The screen opens only when none is showing, so
        // repeated presses never stack a second copy or replace another open screen.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openMenu.consumeClick()) {
                if (client.gui.screen() == null) {
                    client.gui.setScreen(new ConfigScreen());
                }
            }
        });
    }

    /**
     * Meldanor's own keybind category. Reuses an already registered category with the same id, found via
     * {@link CategorySortOrderAccessor}, and registers a new one otherwise.
     */
    private static KeyMapping.Category meldanorCategory() {
        Identifier id = Identifier.fromNamespaceAndPath("meldanor", "main");
        // Reuses a category with the same id if one is already in the list, so the id is
        // registered only once.
        for (KeyMapping.Category c : CategorySortOrderAccessor.meldanor$sortOrder()) {
            if (c.id().equals(id)) {
                return c;
            }
        }
        // Not registered yet
        return KeyMapping.Category.register(id);
    }

    /**
     * Finds the keyboard input type by name, falling back to the first type that isn't the mouse.
     */
    private static InputConstants.Type resolveKeyboardInputType() {
        // Matched by name, so whichever of these constant names the running game uses is accepted.
        for (InputConstants.Type type : InputConstants.Type.values()) {
            String name = type.name();
            if (name.equals("KEYSYM") || name.equals("KEYCODE") || name.equals("KEY")) {
                return type;
            }
        }
        // Fallback: the first type that is not the mouse.
        for (InputConstants.Type type : InputConstants.Type.values()) {
            if (!type.name().equals("MOUSE")) {
                return type;
            }
        }
        // Reached only when there are no types, or every type is named MOUSE.
        throw new IllegalStateException("InputConstants.Type has no keyboard entry, mojang really went and did something wild this time");
    }
}

/*
 * Creates a client on a temporary game directory, presses the O key and ticks, opens ConfigScreen
 * and clicks its widgets by label, then checks Config's static settings, the widgets' labels and
 * active flags, the saved file and the texts drawn. widget finds the first child whose label
 * starts with the given text, so labels that carry a value, such as "Chain size: 95%", are found
 * by their prefix; click presses one pixel inside the widget's top-left corner.
 */
package com.meldanor.meldanor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.meldanor.meldanor.Config;
import com.meldanor.meldanor.mixin.CategorySortOrderAccessor;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The O key and the settings screen, on the client the launcher started the mod on. */
class ConfigScreenTest {
    @TempDir
    Path gameDir;
    Minecraft client;

    @BeforeEach
    void newClient() {
        // Done writes the config file, so each test gets its own game directory.
        System.setProperty("gameDir", gameDir.toString());
        Config.resetToDefaults();
        client = new Minecraft();
    }

    Screen open() {
        client.gui.setScreen(new ConfigScreen());
        return client.gui.screen();
    }

    AbstractWidget widget(String label) {
        return client.gui.screen().children().stream()
                .filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
    }

    void click(String label) {
        AbstractWidget widget = widget(label);
        client.gui.screen().mouseClicked(widget.getX() + 1, widget.getY() + 1);
    }

    @Test
    void keyOOpensOneSettingsScreenOnlyWhenNoneIsShowing() {
        client.pressKey(InputConstants.KEY_O);
        client.pressKey(InputConstants.KEY_O);
        client.tick();
        assertInstanceOf(ConfigScreen.class, client.gui.screen());
        client.gui.setScreen(null);
        client.tick();
        assertNull(client.gui.screen(), "both presses were used by the first tick");

        // While any other screen is showing, the O key leaves it on top.
        Screen other = new Screen(Component.literal("Other")) { };
        client.gui.setScreen(other);
        client.pressKey(InputConstants.KEY_O);
        client.tick();
        assertSame(other, client.gui.screen());
    }

    @Test
    void aSecondStartFindsTheCategoryThroughTheAccessor() {
        // A second client start registers the O key mapping again; the category is found through
        // the accessor, so the sort order still holds it once and both mappings share it.
        new MeldanorClient().onInitializeClient();
        Identifier id = Identifier.fromNamespaceAndPath("meldanor", "main");
        assertEquals(1, CategorySortOrderAccessor.meldanor$sortOrder().stream().filter(c -> c.id().equals(id)).count());
        List<KeyMapping> mappings = KeyMapping.ALL.stream()
                .filter(m -> m.getName().equals("key.exothermbutveinminer.open_menu")).toList();
        assertEquals(2, mappings.size());
        assertSame(mappings.get(0).getCategory(), mappings.get(1).getCategory());
    }

    @Test
    void theMasterSwitchAndVeinsGreyOutWhatDependsOnThem() {
        open();
        click("Chain breaking");
        assertFalse(Config.chainBreakingEnabled);
        for (AbstractWidget widget : client.gui.screen().children()) {
            String label = widget.getMessage().getString();
            boolean ungated = label.startsWith("Chain breaking") || label.equals("Reset") || label.equals("Done");
            assertEquals(ungated, widget.active, label);
        }
        click("Trees");
        assertTrue(Config.treesEnabled, "a click on a greyed control changes nothing");

        // Back on, then Veins off: only Ores only depends on Veins, and Trees stays usable.
        click("Chain breaking");
        click("Veins");
        assertFalse(Config.veinsEnabled);
        assertFalse(widget("Ores only").active);
        assertTrue(widget("Trees").active);
    }

    @Test
    void aSliderSetsItsValueSnappedToTheStep() {
        open();
        AbstractWidget slider = widget("Chain size");
        // 0.31 of the way from 0.5 to 2.0 is 0.965, which snaps to 0.95.
        client.gui.screen().mouseClicked(slider.getX() + 0.31 * 150, slider.getY() + 1);
        assertEquals(0.95f, Config.chainSizeScale, 1e-6);
        // The label shows the scale as a percent, 0.95 as 95%.
        assertEquals("Chain size: 95%", slider.getMessage().getString());
    }

    @Test
    void resetBringsBackTheDefaults() {
        open();
        // Each of the three clicks moves its setting away from its default before Reset.
        click("Trigger");
        click("Crops");
        click("Durability reserve");
        click("Reset");
        assertFalse(Config.invertTrigger);
        assertTrue(Config.cropsEnabled);
        assertEquals(2, Config.durabilityReserve);
        // Reset updates the labels as well as Config.
        assertEquals("Trigger: Sneaking", widget("Trigger").getMessage().getString());
    }

    @Test
    void doneSavesTheSettingsAndCloses() throws Exception {
        open();
        click("Pickup boost");
        // Done saves and closes; load then reads the saved false back over the true set in memory.
        click("Done");
        assertNull(client.gui.screen());
        assertTrue(Files.exists(gameDir.resolve("config/exothermbutveinminer.json")));
        Config.pickupBoostEnabled = true;
        Config.load();
        assertFalse(Config.pickupBoostEnabled);
    }

    @Test
    void titleAndHeadersAreDrawnWithTheLangFilesTexts() {
        // texts lists what was drawn, so the test looks there for the title and the two section
        // headers.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        open().extractRenderState(graphics, 0, 0, 0.0F);
        List<String> drawn = graphics.texts().stream().map(GuiGraphicsExtractor.DrawnText::text).toList();
        assertTrue(drawn.containsAll(List.of("Chain Breaking Settings", "Chains", "Tuning")), drawn.toString());
    }
}

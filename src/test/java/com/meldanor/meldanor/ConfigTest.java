/*
 * Sets the gameDir system property to a JUnit temporary folder, under which the config file is
 * resolved, and checks how Config.load writes a missing file, reads a hand-edited one and treats a
 * broken one. Config's fields are static and shared with the other test classes, so each test
 * resets them to their defaults first.
 */
package com.meldanor.meldanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path gameDir;
    Path file;

    @BeforeEach
    void useFreshGameDir() throws Exception {
        System.setProperty("gameDir", gameDir.toString());
        file = gameDir.resolve("config/exothermbutveinminer.json");
        // The config folder exists at the start of each test, so the test that needs it gone
        // deletes it.
        Files.createDirectories(file.getParent());
        Config.resetToDefaults();
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        // The folder is still empty, so delete succeeds and load must create both the folder and
        // the file.
        Files.delete(file.getParent());
        // A value set in memory before load is not what gets written: the file holds 1.0 and the
        // field reads 1.0 afterwards.
        Config.chainSizeScale = 1.5f;
        Config.load();
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertTrue(written.get("chainBreaking").getAsBoolean());
        assertEquals(1.0, written.get("chainSizeScale").getAsDouble());
        assertEquals(6, written.get("leafDecayRange").getAsInt());
        assertEquals(1.0f, Config.chainSizeScale);
    }

    @Test
    void handEditedFileIsReadBackWithNumbersClamped() throws Exception {
        // Each number lies outside its range: 5.0 above the chain scale maximum, -3 below the
        // durability reserve minimum, 99 above the leaf range maximum.
        String edited = "{\"invertTrigger\": true, \"veins\": false, \"chainSizeScale\": 5.0,"
                + " \"durabilityReserve\": -3, \"leafDecayRange\": 99}";
        Files.writeString(file, edited);
        Config.load();
        assertTrue(Config.invertTrigger);
        assertFalse(Config.veinsEnabled);
        assertTrue(Config.treesEnabled, "a key missing from the file keeps its default");
        assertEquals(Config.MAX_CHAIN_SCALE, Config.chainSizeScale);
        assertEquals(Config.MIN_DURABILITY_RESERVE, Config.durabilityReserve);
        assertEquals(Config.MAX_LEAF_DECAY_RANGE, Config.leafDecayRange);
        assertEquals(edited, Files.readString(file), "clamping happens in memory only");
    }

    @Test
    void unreadableFileLeavesDefaultsAndIsNotTouched() throws Exception {
        // Truncated JSON: load keeps the defaults, undoing the true set below, and leaves the file
        // unchanged.
        Files.writeString(file, "{ \"invertTrigger\": tru");
        Config.invertTrigger = true;
        Config.load();
        assertFalse(Config.invertTrigger);
        assertEquals("{ \"invertTrigger\": tru", Files.readString(file));
    }
}

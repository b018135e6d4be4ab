package com.meldanor.meldanor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted settings. The JSON file lives in config/exothermbutveinminer.json
 * so you can edit it by hand.
 */
public final class Config {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolves to "exothermbutveinminer.json", so the file name follows MOD_ID if that ever
     * changes.
     */
    private static final String FILE_NAME = Meldanor.MOD_ID + ".json";

    /** Floor and ceiling for the chain size scale. */
    public static final float MIN_CHAIN_SCALE = 0.5f;
    public static final float MAX_CHAIN_SCALE = 2.0f;

    /** Floor and ceiling for the durability reserve. */
    public static final int MIN_DURABILITY_RESERVE = 0;
    public static final int MAX_DURABILITY_RESERVE = 10;

    /** Floor and ceiling for the leaf decay range. */
    public static final int MIN_LEAF_DECAY_RANGE = 3;
    public static final int MAX_LEAF_DECAY_RANGE = 10;

    /** Master switch. When off, every break behaves vanilla. */
    public static boolean chainBreakingEnabled = true;
    /** When on, chaining requires NOT sneaking. When off, sneaking chains. */
    public static boolean invertTrigger = false;

    public static boolean treesEnabled = true;
    public static boolean veinsEnabled = true;
    public static boolean oresOnly = false;
    public static boolean cropsEnabled = true;
    public static boolean sugarCaneEnabled = true;
    public static boolean leafDecayEnabled = true;
    public static boolean autoReplantEnabled = true;
    public static boolean pickupBoostEnabled = true;
    public static boolean hardnessScalingEnabled = true;

    /** Multiplier for the chain size. */
    public static float chainSizeScale = 1.0f;

    /** Durability reserve kept on the tool. */
    public static int durabilityReserve = 2;

    /** Range used for leaf decay. */
    public static int leafDecayRange = 6;

    private Config() {
    }

    /** True when this break should chain, given whether the breaker is sneaking. */
    public static boolean shouldChain(boolean sneaking) {
        // Acts as an XOR. With invertTrigger off, only sneaking chains. With it on, only not
        // sneaking chains.
        return sneaking != invertTrigger;
    }

    /** JSON shape, kept separate from the runtime fields. */
    private static final class Data {
        /**
         * These initializers are the defaults used for a fresh file, for a missing or unreadable
         * file, and by resetToDefaults. Keep them in step with the runtime field initializers
         * above.
         */
        boolean chainBreaking = true;
        boolean invertTrigger = false;
        boolean trees = true;
        boolean veins = true;
        boolean oresOnly = false;
        boolean crops = true;
        boolean sugarCane = true;
        boolean leafDecay = true;
        boolean autoReplant = true;
        boolean pickupBoost = true;
        boolean hardnessScaling = true;
        float chainSizeScale = 1.0f;
        int durabilityReserve = 2;
        int leafDecayRange = 6;
    }

    /** Load settings from disk, creating the file with defaults if it is missing. */
    public static void load() {
        Path path = configPath();
        Data data;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson builds Data through its no-arg constructor, so keys absent from the file
                // keep the initializer values. An empty file parses to null, which falls back to
                // defaults.
                Data parsed = GSON.fromJson(reader, Data.class);
                data = parsed != null ? parsed : new Data();
            } catch (IOException | JsonSyntaxException e) {
                // The unreadable file is left as is so it can be fixed by hand. Only a later
                // save() overwrites it.
                Meldanor.LOGGER.warn("meldanor, could not read config/{}, using defaults", FILE_NAME, e);
                data = new Data();
            }
        } else {
            data = new Data();
            // A missing file is written with defaults so there is something to edit. A failed
            // write is only logged, and the defaults still apply.
            save(data);
        }
        // Every branch goes through apply, so hand-edited numbers are always clamped before use.
        apply(data);
        Meldanor.LOGGER.info("meldanor config loaded, chainBreaking={}, scale={}",
                chainBreakingEnabled, chainSizeScale);
    }

    private static void apply(Data data) {
        chainBreakingEnabled = data.chainBreaking;
        invertTrigger = data.invertTrigger;
        treesEnabled = data.trees;
        veinsEnabled = data.veins;
        oresOnly = data.oresOnly;
        cropsEnabled = data.crops;
        sugarCaneEnabled = data.sugarCane;
        leafDecayEnabled = data.leafDecay;
        autoReplantEnabled = data.autoReplant;
        pickupBoostEnabled = data.pickupBoost;
        hardnessScalingEnabled = data.hardnessScaling;
        // Out-of-range values are pulled to the nearest bound in memory only, e.g. 5.0 becomes
        // 2.0. The file keeps 5.0 until the next save().
        chainSizeScale = Math.clamp(data.chainSizeScale, MIN_CHAIN_SCALE, MAX_CHAIN_SCALE);
        durabilityReserve = Math.clamp(data.durabilityReserve, MIN_DURABILITY_RESERVE, MAX_DURABILITY_RESERVE);
        leafDecayRange = Math.clamp(data.leafDecayRange, MIN_LEAF_DECAY_RANGE, MAX_LEAF_DECAY_RANGE);
    }

    /** Put every setting back to its default. */
    public static void resetToDefaults() {
        apply(new Data());
    }

    /** Write the current settings to disk. */
    public static void save() {
        // Adding a setting needs a field here, a field in Data, and a line in both apply and save,
        // or it silently keeps its default.
        Data data = new Data();
        data.chainBreaking = chainBreakingEnabled;
        data.invertTrigger = invertTrigger;
        data.trees = treesEnabled;
        data.veins = veinsEnabled;
        data.oresOnly = oresOnly;
        data.crops = cropsEnabled;
        data.sugarCane = sugarCaneEnabled;
        data.leafDecay = leafDecayEnabled;
        data.autoReplant = autoReplantEnabled;
        data.pickupBoost = pickupBoostEnabled;
        data.hardnessScaling = hardnessScalingEnabled;
        data.chainSizeScale = chainSizeScale;
        data.durabilityReserve = durabilityReserve;
        data.leafDecayRange = leafDecayRange;
        save(data);
    }

    private static void save(Data data) {
        Path path = configPath();
        try {
            // Creates the config directory first if it does not exist. Any IO failure is logged
            // and the in-memory settings remain in effect.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            Meldanor.LOGGER.warn("meldanor, could not write config/{}", FILE_NAME, e);
        }
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}

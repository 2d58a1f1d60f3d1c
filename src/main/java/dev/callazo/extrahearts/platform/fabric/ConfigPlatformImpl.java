/*
 * Keeps the server config in a TOML-style file in the Fabric config directory. Both interface
 * entry points run the same load. It writes a commented default file when none exists, then parses
 * the file line by line into an ExtraHeartsServerConfig that starts from defaults. It publishes
 * the result to ConfigHolder, then rewrites the file from the parsed values when any of the six
 * expected keys is not found. The writer and reader are paired: toTomlWithComments escapes
 * backslashes and quotes in targetItem, and readToml strips the quotes and reverses those escapes.
 */
package dev.callazo.extrahearts.platform.fabric;

import dev.callazo.extrahearts.config.ConfigHolder;
import dev.callazo.extrahearts.config.ExtraHeartsServerConfig;
import dev.callazo.extrahearts.platform.IConfigPlatform;
import dev.callazo.extrahearts.util.LogHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric implementation for handling the config elements.
 */
public final class ConfigPlatformImpl implements IConfigPlatform {

    /**
     * The same name is used for creating, reading, key checks and rewriting.
     */
    private static final String FILE_NAME = "extrahearts-server.toml";

    @Override
    public void initServerOnly() {
        loadFromConfigDir();
    }

    @Override
    public void loadOrRepairServerConfig(MinecraftServer server) {
        // The server argument is not used, because the file location comes from FabricLoader, so
        // this behaves exactly like initServerOnly.
        loadFromConfigDir();
    }

    /**
     * Order matters here. First a default file is created if absent, then it is parsed and
     * published to ConfigHolder, then it is rewritten if any key is missing. An exception before
     * the parse publishes defaults instead, so ConfigHolder always ends up with a config.
     */
    private static void loadFromConfigDir() {
        // Declared outside the try so the catch can tell whether parsing finished; non-null there
        // means the read values were already published.
        ExtraHeartsServerConfig loaded = null;
        try {
            Path configDir = FabricLoader.getInstance().getConfigDir();
            Path file = configDir.resolve(FILE_NAME);

            if (Files.notExists(file)) {
                // Creates the directory first so writeString does not fail when the config
                // directory is missing.
                Files.createDirectories(configDir);
                ExtraHeartsServerConfig defaults = ExtraHeartsServerConfig.defaults();
                Files.writeString(file, toTomlWithComments(defaults), StandardCharsets.UTF_8);
                LogHandler.debug("Created Fabric server config: " + file);
            }

            loaded = readToml(file);
            // This is published before the repair check, and an I/O failure during the repair
            // keeps it.
            ConfigHolder.setServer(loaded);

            // Each check rereads the whole file; all six checks run, and one missing key is enough
            // to trigger the rewrite.
            boolean rewrite = false;
            rewrite |= !fileContainsKey(file, "enableExtraHeartItems");
            rewrite |= !fileContainsKey(file, "maxHeartsAllowed");
            rewrite |= !fileContainsKey(file, "targetItem");
            rewrite |= !fileContainsKey(file, "startingHealth");
            rewrite |= !fileContainsKey(file, "hardcoreLite");
            rewrite |= !fileContainsKey(file, "enablePermaDeath");

            if (rewrite) {
                // Rewriting from the parsed values keeps user edits to present keys and fills
                // absent keys with defaults, but drops hand-written comments and unknown keys.
                Files.writeString(file, toTomlWithComments(loaded), StandardCharsets.UTF_8);
                LogHandler.debug("Updated Fabric server config (added missing keys/comments): " + file);
            }

            LogHandler.debug("Fabric server config loaded: " + file);
        } catch (Exception ex) {
            LogHandler.error("Failed to load Fabric server config; using " + (loaded != null ? "the values read." : "defaults."), ex);
            if (loaded == null) ConfigHolder.setServer(ExtraHeartsServerConfig.defaults());
        }
    }

    private static String toTomlWithComments(ExtraHeartsServerConfig cfg) {
        // Placeholders are filled in order with %s, so an int maxHeartsAllowed of 10 is written as
        // 10 while startingHealth 0.0 is written as 0.0.
        return """
            [Extra_Heart]
            \t# If enabled, then items are visible, otherwise they are hidden and Golden Apples are the default for adding hearts.
            \t# Default: true
            \tenableExtraHeartItems = %s
            \t# Maximum number of EXTRA hearts a player can gain from this mod.
            \t# Default: 10.0 (20.0 health points)
            \t# Range: 0.0 ~ 1024.0
            \tmaxHeartsAllowed = %s
            \t# The registry ID of the item used to gain health.
            \t# Default: "extrahearts:extra_heart"
            \ttargetItem = "%s"
            
            [Hardcore_Lite]
            \t# Amount of health a player starts with for the first time (2.0 = 1 heart).
            \t# Default: 0.0 (starting health ignored)
            \t# Range: 0.0 ~ 2048.0
            \tstartingHealth = %s
            \t# If enabled, then on death a heart is removed. Heart icons resemble the hardcore versions.
            \t# Default: true
            \thardcoreLite = %s
            \t# If enabled, players are put into Spectator mode upon losing their last heart.
            \t# Default: true
            \tenablePermaDeath = %s
            """.formatted(
                cfg.enableExtraHeartItems,
                cfg.maxHeartsAllowed,
                escapeTomlString(cfg.targetItem),
                cfg.startingHealth,
                cfg.hardcoreLite,
                cfg.enablePermaDeath
        );
    }

    private static String escapeTomlString(String s) {
        // Null writes targetItem = "", and on the next read apply ignores that blank value and
        // keeps the default.
        if (s == null) return "";
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; for example, a\b"c becomes a\\b\"c.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static ExtraHeartsServerConfig readToml(Path file) throws Exception {
        // Starting from defaults means any missing, misspelled or unparsable key keeps its default
        // value.
        ExtraHeartsServerConfig cfg = ExtraHeartsServerConfig.defaults();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (String raw : lines) {
            String line = raw.trim();
            // Section headers are skipped, so keys are matched by name alone, whichever section
            // they sit in.
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("[")) continue;
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            // The first # cuts the value even inside quotes, so "a#b" becomes "a, which fails the
            // closing-quote test and is applied with its opening quote.
            int hash = value.indexOf('#');
            if (hash >= 0) value = value.substring(0, hash).trim();
            // The length check stops a lone " from counting as both the opening and the closing
            // quote.
            if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
                // Escaped quotes are restored first, then doubled backslashes, so the file text
                // a\\b\"c reads back as a\b"c.
                value = value.replace("\\\"", "\"").replace("\\\\", "\\");
            }
            apply(cfg, key, value);
        }
        return cfg;
    }

    private static void apply(ExtraHeartsServerConfig cfg, String key, String value) {
        switch (key) {
            case "enableExtraHeartItems" -> cfg.enableExtraHeartItems = parseBoolean(value, cfg.enableExtraHeartItems);
            // Read as a number, as the file's comments write it ("10.0"); fractions are truncated.
            case "maxHeartsAllowed" -> cfg.maxHeartsAllowed = parseInt(value, cfg.maxHeartsAllowed);
            // A blank value is ignored so an emptied entry keeps the default item ID.
            case "targetItem" -> { if (value != null && !value.isBlank()) cfg.targetItem = value; }
            case "startingHealth" -> cfg.startingHealth = parseDouble(value, cfg.startingHealth);
            case "hardcoreLite" -> cfg.hardcoreLite = parseBoolean(value, cfg.hardcoreLite);
            case "enablePermaDeath" -> cfg.enablePermaDeath = parseBoolean(value, cfg.enablePermaDeath);
            default -> { /* unknown key: ignore */ }
        }
    }

    /**
     * Only true or false in any letter case is accepted; anything else keeps the fallback, which
     * in readToml is the default.
     */
    private static boolean parseBoolean(String s, boolean fallback) {
        if (s == null) return fallback;
        return switch (s.trim().toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            default -> fallback;
        };
    }

    private static int parseInt(String s, int fallback) {
        if (s == null) return fallback;
        // Parsing as a double accepts both "10" and "10.0"; values beyond int range clamp to
        // Integer.MAX_VALUE or MIN_VALUE when cast, so 1e12 gives 2147483647.
        try { return (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static double parseDouble(String s, double fallback) {
        if (s == null) return fallback;
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static boolean fileContainsKey(Path file, String key) throws Exception {
        // Only the written form "key =" (after tabs become spaces) counts, so a hand-edited
        // maxHeartsAllowed=5 is not found and the file is rewritten in that form, keeping the 5
        // that readToml already parsed.
        String needle = key + " =";
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.startsWith("#") || line.startsWith("[")) continue;
            if (line.replace("\t", " ").contains(needle)) return true;
        }
        return false;
    }
}

/*
 * Reads extrahearts-server.toml into an ExtraHeartsServerConfig and falls back to defaults when
 * the file is absent or loading throws. A loaded file first gets its missing keys filled and two
 * numeric keys clamped. Then snapshot copies each key onto a fresh defaults object, so a value of
 * the wrong type falls back to its default field. Nothing here calls save, so the fixes stay in
 * memory.
 */
package dev.callazo.extrahearts.fabric.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import dev.callazo.extrahearts.config.ExtraHeartsServerConfig;
import dev.callazo.extrahearts.util.LogHandler;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Fabric config loader - reads extrahearts-server.toml from the given config directory.
 *
 * Centralizes TOML reading, defaults, validation, and clamping.
 */
public final class FabricConfigLoader {
    private FabricConfigLoader() {}

    public static ExtraHeartsServerConfig loadIfPresent(Path configDir) {
        Path file = configDir.resolve("extrahearts-server.toml");

        if (!Files.exists(file)) {
            return ExtraHeartsServerConfig.defaults();
        }

        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file)
                .sync()
                .preserveInsertionOrder()
                .build()) {

            cfg.load();

            // The returned flag only controls this debug log; the fixed values are used either
            // way.
            if (applyDefaultsAndFixup(cfg)) {
                LogHandler.debug("Missing config values added in memory");
            }

            return snapshot(cfg);

        } catch (Exception e) {
            LogHandler.error("Failed to load Fabric server config (client read), using defaults: " + e.getMessage());
            return ExtraHeartsServerConfig.defaults();
        }
    }

    // --- Defaults/fixups ---

    private static boolean applyDefaultsAndFixup(CommentedFileConfig cfg) {
        boolean changed = false;

        changed |= putIfMissing(cfg, "enableExtraHeartItems", true);
        changed |= putIfMissing(cfg, "maxHeartsAllowed", 10);
        changed |= putIfMissing(cfg, "targetItem", "extrahearts:extra_heart");
        changed |= putIfMissing(cfg, "startingHealth", 0.0);
        changed |= putIfMissing(cfg, "hardcoreLite", true);
        changed |= putIfMissing(cfg, "enablePermaDeath", true);

        // Clamping runs after the defaults are inserted, so an inserted value is range-checked
        // too. For example, maxHeartsAllowed = 2000 is replaced by 1024.0, and -5 by 0.0.
        changed |= clampDouble(cfg, "maxHeartsAllowed", 0.0, 1024.0);
        changed |= clampDouble(cfg, "startingHealth", 0.0, 2048.0);

        return changed;
    }

    private static boolean putIfMissing(Config cfg, String key, Object value) {
        if (cfg.contains(key)) return false;
        cfg.set(key, value);
        return true;
    }

    private static boolean clampDouble(Config cfg, String key, double min, double max) {
        Object v = cfg.get(key);
        // A non-numeric value, such as a quoted string, is left unchanged here and is later
        // replaced by the default in snapshot.
        if (!(v instanceof Number)) return false;
        double d = ((Number) v).doubleValue();
        double clamped = Math.max(min, Math.min(max, d));
        // Only an out-of-range value is rewritten, and it is stored as a double, so an in-range
        // integer keeps its type.
        if (clamped != d) {
            cfg.set(key, clamped);
            return true;
        }
        return false;
    }

    // --- Snapshot into model ---

    private static ExtraHeartsServerConfig snapshot(Config cfg) {
        ExtraHeartsServerConfig out = ExtraHeartsServerConfig.defaults();
        out.enableExtraHeartItems = getBool(cfg, "enableExtraHeartItems", out.enableExtraHeartItems);
        out.maxHeartsAllowed      = getInt(cfg, "maxHeartsAllowed", out.maxHeartsAllowed);
        out.targetItem            = getString(cfg, "targetItem", out.targetItem);
        out.startingHealth        = getDouble(cfg, "startingHealth", out.startingHealth);
        out.hardcoreLite          = getBool(cfg, "hardcoreLite", out.hardcoreLite);
        out.enablePermaDeath      = getBool(cfg, "enablePermaDeath", out.enablePermaDeath);
        return out;
    }

    // --- Typed readers with defaults ---

    private static boolean getBool(Config cfg, String key, boolean def) {
        Object v = cfg.get(key);
        // Only a real boolean is accepted; a string like "true" yields the default.
        return (v instanceof Boolean b) ? b : def;
    }

    private static int getInt(Config cfg, String key, int def) {
        Object v = cfg.get(key);
        // intValue truncates, so a clamped 1024.0 gives 1024 and 10.7 gives 10.
        return (v instanceof Number n) ? n.intValue() : def;
    }

    private static double getDouble(Config cfg, String key, double def) {
        Object v = cfg.get(key);
        return (v instanceof Number n) ? n.doubleValue() : def;
    }

    private static String getString(Config cfg, String key, String def) {
        Object v = cfg.get(key);
        // A blank string counts as missing and gives the default.
        return (v instanceof String s && !s.isBlank()) ? s : def;
    }
}

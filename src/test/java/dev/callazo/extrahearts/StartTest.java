/*
 * Checks the effects of starting and restarting the game. The server config is created or repaired
 * with all six keys, loot rules and resource packs follow it, and edits take effect at the next
 * restart.
 */
package dev.callazo.extrahearts;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

/** Jobs 1-3 through the game's start. */
class StartTest {
    @TempDir
    Path dir;

    String config() throws Exception {
        return Files.readString(dir.resolve("config/extrahearts-server.toml"));
    }

    @Test
    void modStartLogsCreatesConfigAndRegistersLoot() throws Exception {
        Main game = TestGame.start(dir);
        // A fresh directory has no config, so start must write one holding each of these keys.
        for (String key : new String[] {"enableExtraHeartItems =", "maxHeartsAllowed =", "targetItem =",
                "startingHealth =", "hardcoreLite =", "enablePermaDeath ="})
            assertTrue(config().contains(key), key);
        String out = game.run("loot minecraft:chests/spawn_bonus_chest");
        assertTrue(out.contains("extrahearts:heart_shard="), out);
        out = game.run("restart");
        assertTrue(out.contains("is alive!"), out);
    }

    @Test
    void clientStartRegistersPacksByConfigAndMods() throws Exception {
        String out = TestGame.start(dir.resolve("a")).run("packs");
        // Without colorfulhearts only the core pack is registered.
        assertTrue(out.contains("extrahearts:hardcore_hearts_pack") && !out.contains("compat"), out);
        Path b = dir.resolve("b");
        Main game = TestGame.start(b, "--mods", "colorfulhearts");
        out = game.run("packs");
        assertTrue(out.contains("extrahearts:hardcore_hearts_pack") && out.contains("extrahearts:compat_hardcore_hearts_pack"), out);
        // The config is edited while the game runs; the restart reloads it and drops both packs.
        TestGame.config(b, "hardcoreLite = false");
        out = TestGame.run(game, "restart", "packs");
        assertFalse(out.contains("extrahearts:"), out);
    }

    @Test
    void configIsRepairedKeepsValuesAndReloadsAtRestart() throws Exception {
        // "lots" is not a number and is rewritten as 0.0, while the valid values are kept and the
        // missing keys are added.
        TestGame.config(dir, "enableExtraHeartItems = false", "maxHeartsAllowed = 3", "startingHealth = lots");
        Main game = TestGame.start(dir);
        String file = config();
        for (String kept : new String[] {"enableExtraHeartItems = false", "maxHeartsAllowed = 3", "startingHealth = 0.0",
                "targetItem =", "hardcoreLite =", "enablePermaDeath ="})
            assertTrue(file.contains(kept), kept + "\n" + file);
        String out = TestGame.run(game, "loot minecraft:chests/simple_dungeon 2000", "loot minecraft:chests/spawn_bonus_chest");
        // The kept enableExtraHeartItems = false already applies from the first start.
        assertFalse(out.contains("extrahearts:"), out);
        game.run("join Alex");
        TestGame.config(dir, "startingHealth = 30.0");
        out = TestGame.run(game, "restart", "join Alex", "join Bob", "status Bob", "status Alex");
        // Bob's first join comes after the restart, so he gets 30.0; Alex joined before and keeps
        // 20.0.
        assertTrue(out.contains("Bob: health 30.0/30.0") && out.contains("Alex: health 20.0/20.0"), out);
    }
}

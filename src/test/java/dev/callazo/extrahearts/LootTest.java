/*
 * Rolls vanilla loot tables many times through the game's loot line and checks that the mod's item
 * counts fall in wide ranges around their coded chances. One game is started for the whole class
 * and shared by the tests that only read. The restart test uses its own directory so its config
 * change cannot reach the others.
 */
package dev.callazo.extrahearts;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

/** Job 16: the mod's pools in the vanilla loot tables. */
class LootTest {
    static final String[] ALL = {"heart_shard", "fire_heart", "midnight_heart", "water_heart", "swift_heart", "haste_heart"};

    @TempDir
    static Path dir;
    static Main game;

    @BeforeAll
    static void start() {
        game = TestGame.start(dir);
    }

    /** Rolls the table and checks that each item's total lies in [lo, hi]. */
    static void loot(String line, int lo, int hi, String... items) {
        String out = game.run("loot " + line);
        for (String item : items) {
            Matcher m = Pattern.compile("extrahearts:" + item + "=(\\d+)").matcher(out);
            // An item missing from the output counts as 0, which fails every range used here
            // because each lo is above 0.
            int n = m.find() ? Integer.parseInt(m.group(1)) : 0;
            assertTrue(n >= lo && n <= hi, item + " " + n + ": " + out);
        }
    }

    @Test
    void bonusChestAndDragonDropShards() {
        // The bonus chest is a general chest too: 3 shards each, plus its 1% roll.
        loot("minecraft:chests/spawn_bonus_chest 100", 300, 315, "heart_shard");
        loot("minecraft:entities/ender_dragon 1000", 800, 1200, "heart_shard");
    }

    @Test
    void everyChestRollsAtItsCodedChance() {
        // The second general table catches a chance applied once per earlier matching table.
        loot("minecraft:chests/simple_dungeon 10000", 50, 170, ALL);
        loot("minecraft:chests/abandoned_mineshaft 10000", 50, 170, ALL);
        // The library's shard range, 380 to 620 in 10000 rolls, brackets about 500, apart from the
        // 1% rolls checked for the five perk hearts on the next line.
        loot("minecraft:chests/stronghold_library 10000", 380, 620, "heart_shard");
        loot("minecraft:chests/stronghold_library 10000", 50, 170, java.util.Arrays.copyOfRange(ALL, 1, 6));
    }

    @Test
    void fishingChanceRisesWithLuckOfTheSea() {
        loot("minecraft:gameplay/fishing 10000", 20, 90, ALL);
        // Luck 3 lifts the per-item range for 10000 casts from 20-90 to 400-600.
        loot("minecraft:gameplay/fishing 10000 luck=3", 400, 600, ALL);
    }

    @Test
    void disabledHeartItemsAddNoLootAfterRestart(@TempDir Path own) throws Exception {
        Main other = TestGame.start(own);
        // The config is written after start, so only the restart applies enableExtraHeartItems =
        // false before the rolls.
        TestGame.config(own, "enableExtraHeartItems = false");
        String out = TestGame.run(other, "restart", "loot minecraft:chests/spawn_bonus_chest 100",
                "loot minecraft:chests/simple_dungeon 2000", "loot minecraft:entities/ender_dragon 100",
                "loot minecraft:gameplay/fishing 1000 luck=3");
        assertFalse(out.contains("extrahearts:"), out);
    }
}

/*
 * Checks what happens when players use heart items in a running game. It covers starting health on
 * first join, extra hearts and their cap, perk hearts with lasting effects, refusals, and a
 * vanilla food as the target item. has is shared with HardcoreLiteTest.
 */
package dev.callazo.extrahearts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

class PlayerJobsTest {
    @TempDir
    Path dir;

    private Main game(String... config) throws Exception {
        // Writing the file only when lines are given keeps the default config for game() called
        // with no arguments.
        if (config.length > 0) TestGame.config(dir, config);
        return TestGame.start(dir);
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " missing in:\n" + out);
    }

    @Test
    void startingHealthIsAppliedOnFirstJoinOnly() throws Exception {
        Main g = game("startingHealth = 10");
        has(g.run("join Alex"), "health 10.0/10.0");
        // The extra heart adds 2.0 to the base of 10.0, and rejoining keeps 12.0 instead of
        // resetting to startingHealth.
        TestGame.run(g, "give Alex extrahearts:extra_heart 1", "use Alex", "leave Alex", "join Alex");
        has(g.run("status Alex"), "health 12.0/12.0 (base 12.0)");
    }

    @Test
    void twoHeartsRaiseMaxHealthAndSurviveRestart() throws Exception {
        Main g = game();
        String out = TestGame.run(g, "join Alex", "give Alex extrahearts:extra_heart 3", "use Alex", "use Alex", "status Alex");
        // Two uses out of three hearts give 20.0 + 2 × 2.0 = 24.0, leave one item and grant the
        // additional_heart advancement.
        has(out, "health 24.0/24.0", "main hand: 1 extrahearts:extra_heart", "[extrahearts:additional_heart]");
        TestGame.run(g, "leave Alex", "restart", "join Alex");
        has(g.run("status Alex"), "health 24.0/24.0", "heartsConsumed=2.0");
    }

    @Test
    void fireHeartGrantsPerkOnceAndKeepsItsEffectUp() throws Exception {
        Main g = game();
        String out = TestGame.run(g, "join Alex", "give Alex extrahearts:fire_heart 2", "use Alex", "status Alex");
        has(out, "fire_resistance (1200 ticks)", "perks=[extrahearts_perk_fire_heart]",
                "extrahearts:perk/extrahearts_perk_fire_heart");
        // The perk is already owned, so the second fire heart is refused and stays in hand.
        has(TestGame.run(g, "use Alex", "status Alex"), "refused", "main hand: 1 extrahearts:fire_heart");
        Matcher m = Pattern.compile("fire_resistance \\((\\d+) ticks").matcher(TestGame.run(g, "tick 1000", "status Alex"));
        // After 1000 ticks a single 1200-tick effect would be down to 200, so more than 300 shows
        // the perk keeps renewing it.
        assertTrue(m.find() && Integer.parseInt(m.group(1)) > 300, "perk effect not re-applied");
    }

    @Test
    void disabledHeartItemsAreRefused() throws Exception {
        Main g = game("enableExtraHeartItems = false");
        String out = TestGame.run(g, "join Alex", "give Alex extrahearts:extra_heart 2", "use Alex", "tick 40", "status Alex");
        // With items disabled the use is refused: nothing is consumed, health and base stay 20.0,
        // and no advancement appears even after 40 ticks.
        has(out, "refused", "health 20.0/20.0 (base 20.0)", "main hand: 2 extrahearts:extra_heart", "advancements: []");
    }

    @Test
    void totemUseBringsBackThePerkEffectItCleared() throws Exception {
        Main g = game();
        TestGame.run(g, "join Alex", "give Alex extrahearts:water_heart 1", "use Alex",
                "offhand Alex minecraft:totem_of_undying", "tick", "damage Alex 1000");
        String out = g.run("status Alex");
        // The totem saves Alex at 1.0 and is used up, and clearing effects removes
        // water_breathing, which must return within 5 ticks.
        has(out, "health 1.0/20.0", "off hand: 0 minecraft:air");
        assertFalse(out.contains("water_breathing"), out);
        has(TestGame.run(g, "tick 5", "status Alex"), "water_breathing");
    }

    @Test
    void heartsStopAtMaxHeartsAllowed() throws Exception {
        Main g = game("maxHeartsAllowed = 2.0");
        String out = TestGame.run(g, "join Alex", "give Alex extrahearts:extra_heart 3", "use Alex", "status Alex");
        assertFalse(out.contains("max_hearts"), out);
        // With a cap of 2.0 hearts the second heart reaches the cap and grants max_hearts. A third
        // use adds nothing, so health stays at 24.0 and heartsConsumed at 2.0.
        has(TestGame.run(g, "use Alex", "status Alex"), "extrahearts:max_hearts");
        has(TestGame.run(g, "use Alex", "status Alex"), "health 24.0/24.0 (base 24.0)", "heartsConsumed=2.0");
    }

    @Test
    void vanillaFoodTargetStartsAtFullHunger() throws Exception {
        Main g = game("targetItem = \"minecraft:bread\"");
        String out = TestGame.run(g, "join Alex", "give Alex minecraft:bread 1", "use Alex", "status Alex");
        // Bread as the target can be eaten at full hunger; it is consumed and adds one heart,
        // giving 22.0.
        has(out, "health 22.0/22.0", "main hand: 0");
    }

    @Test
    void ownedPerkHeartIsRefusedUnlessItIsTheTarget() throws Exception {
        Main g = game("targetItem = \"extrahearts:fire_heart\"");
        TestGame.run(g, "join Alex", "join Bob", "give Alex extrahearts:fire_heart 2", "use Alex", "use Alex",
                "give Bob extrahearts:midnight_heart 2", "use Bob");
        has(g.run("status Alex"), "health 24.0/24.0", "main hand: 0");
        // As the target, the owned fire heart works twice (24.0). Bob's midnight heart is not the
        // target, so his second use is refused by the server.
        has(TestGame.run(g, "use Bob", "status Bob"), "The server refused", "main hand: 1 extrahearts:midnight_heart");
    }
}

/*
 * Runs /extrahearts subcommands from the console of a fresh game and checks both their feedback
 * and each player's resulting status. startWith joins the players first. permaKill brings a player
 * to the perma-dead spectator state that the later commands must skip. has only checks for
 * substrings, so extra output never fails a test. Status reports health in points, two per heart,
 * so 15 hearts show as 30.0.
 */
package dev.callazo.extrahearts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

class CommandsTest {
    @TempDir
    Path dir;

    private Main startWith(String... players) {
        Main game = TestGame.start(dir);
        for (String p : players) game.run("join " + p);
        return game;
    }

    /** With the default config a one-heart player dies to permadeath and respawns as a spectator. */
    private static void permaKill(Main game, String p) {
        // Order matters: sethealth 1 leaves a single heart, so the kill is the last death and
        // turns into permadeath; respawn then puts the player in spectator.
        TestGame.run(game, "/extrahearts sethealth " + p + " 1", "/extrahearts kill " + p, "respawn " + p);
    }

    /**
     * Reports each missing part together with the whole output, so a failure shows what the game
     * printed.
     */
    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "missing '" + part + "' in:\n" + out);
    }

    @Test
    void sethealthSetsMaxHealthInHearts() {
        Main game = startWith("Alex");
        has(game.run("/extrahearts sethealth Alex 15"), "Set max health to 15.0 hearts");
        has(game.run("status Alex"), "health 30.0/30.0");
    }

    @Test
    void hurtTakesTheAmount() {
        Main game = startWith("Alex");
        // Feedback gives the amount, whether it applied, and health before and after in points: 4
        // off 20.0 leaves 16.0, and Alex stays alive.
        has(game.run("/extrahearts hurt Alex 4"), "[Hearts] Hurt=4.0 applied=true health 20.0->16.0");
        String status = game.run("status Alex");
        has(status, "health 16.0/20.0");
        assertFalse(status.contains(", dead"), status);
    }

    @Test
    void hurtWithoutAmountIsLethal() {
        Main game = startWith("Alex", "Bob");
        // Without an amount hurt is lethal. When Bob runs it with no target it hits Bob himself,
        // and his feedback carries the [Bob] prefix.
        has(game.run("/extrahearts hurt Alex"), "Alex died", "Hurt=lethal applied=true health 20.0->0.0");
        game.run("op Bob");
        has(game.run("as Bob /extrahearts hurt"), "Bob died", "[Bob] [Hearts] Hurt=lethal");
    }

    @Test
    void killKills() {
        Main game = startWith("Alex");
        has(game.run("/extrahearts kill Alex"), "Alex died", "Killed the player");
        has(game.run("status Alex"), "health 0.0/", ", dead");
    }

    @Test
    void reviveOnlyRestoresThePermaDeadWithStartingHealth() throws Exception {
        TestGame.config(dir, "startingHealth = 16.0");
        Main game = startWith("Alex", "Bob");
        permaKill(game, "Alex");
        has(game.run("status Alex"), "spectator", "permaDead=true");
        game.run("damage Bob 3");
        // Bob is alive and only damaged, so revive skips and counts him, and his unchanged
        // 13.0/16.0 shows it did nothing.
        String out = game.run("/extrahearts revive Bob");
        has(out, "1 player(s) skipped: not perma-dead");
        assertFalse(out.contains("Revived"), out);
        has(game.run("status Bob"), "health 13.0/16.0");
        // Alex comes back at startingHealth 16.0 points, reported as 8 hearts, at full health and
        // in survival.
        has(game.run("/extrahearts revive Alex"), "Revived the player with 8 hearts");
        has(game.run("status Alex"), "health 16.0/16.0 (base 16.0)", "survival", "permaDead=false");
    }

    @Test
    void resetClearsHeartsPerksAndPenaltyAndTellsTheClient() {
        Main game = startWith("Alex");
        TestGame.run(game, "give Alex extrahearts:extra_heart 1", "use Alex",
                "give Alex extrahearts:fire_heart 1", "use Alex", "/extrahearts kill Alex", "respawn Alex");
        // The kill after using both hearts leaves a death_penalty modifier and the perk's
        // fire_resistance; reset must clear both and send zeroed state to the client.
        has(game.run("status Alex"), "death_penalty", "fire_resistance",
                "heartsConsumed=1.0 perks=[extrahearts_perk_fire_heart]");
        has(game.run("/extrahearts reset Alex"), "Reset the player's hearts and perks");
        String status = game.run("status Alex");
        has(status, "health 20.0/20.0 (base 20.0)", "effects: []",
                "client state: permaDead=false heartsConsumed=0.0 perks=[]");
        assertFalse(status.contains("death_penalty"), status);
    }

    @Test
    void permaDeadTargetsAreSkippedAndCounted() {
        Main game = startWith("Alex", "Bob", "Cara");
        permaKill(game, "Alex");
        permaKill(game, "Bob");
        // Each subcommand targets all three players: the two perma-dead are skipped and counted,
        // only Cara is affected, and the final kill leaves her dead.
        for (String cmd : new String[] {"sethealth @a 5", "hurt @a 2", "reset @a", "kill @a"}) {
            has(game.run("/extrahearts " + cmd), "2 perma-dead player(s) skipped");
        }
        has(game.run("status Cara"), ", dead");
        for (String p : new String[] {"Alex", "Bob"}) {
            String status = game.run("status " + p);
            // The perma-dead keep the 2.0 max health from sethealth 1 and stay living spectators,
            // so no subcommand touched them.
            has(status, "health 2.0/2.0", "spectator");
            assertFalse(status.contains(", dead"), status);
        }
    }

    @Test
    void playersBelowLevelTwoAreRefused() {
        Main game = startWith("Alex", "Bob");
        for (String level : new String[] {"0", "1"}) {
            // Below level 2 the subcommand nodes fail canUse, so parsing stops after "extrahearts
            // " and reports an incorrect argument at position 12. A plain "op Bob" afterwards
            // grants enough to run kill.
            game.run("op Bob " + level);
            for (String cmd : new String[] {"sethealth Alex 5", "kill Alex", "revive Alex", "reset Alex", "hurt Alex 4"}) {
                has(game.run("as Bob /extrahearts " + cmd), "[Bob] Incorrect argument for command at position 12");
            }
        }
        has(game.run("status Alex"), "health 20.0/20.0", "survival");
        game.run("op Bob");
        has(game.run("as Bob /extrahearts kill Alex"), "Alex died", "[Bob] Killed the player");
    }

    @Test
    void parserRefusesOutOfRangeNumbers() {
        Main game = startWith("Alex");
        // sethealth takes 1 to 1024 hearts and hurt 0.1 to 2048. Out-of-range values fail while
        // parsing, so health stays at 20.0.
        has(TestGame.run(game, "/extrahearts sethealth Alex 0", "/extrahearts sethealth Alex 1025",
                        "/extrahearts hurt Alex 0", "/extrahearts hurt Alex 2049"),
                "Double must not be less than 1.0, found 0.0", "Double must not be more than 1024.0, found 1025.0",
                "Double must not be less than 0.1, found 0.0", "Double must not be more than 2048.0, found 2049.0");
        has(game.run("status Alex"), "health 20.0/20.0");
    }
}

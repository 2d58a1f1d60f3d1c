/*
 * Plays through deaths with hardcoreLite on. It checks the death penalty and the final permadeath,
 * and that permadeath holds across rejoins until the config turns hardcoreLite off. Substring
 * checks use PlayerJobsTest.has.
 */
package dev.callazo.extrahearts;

import static dev.callazo.extrahearts.PlayerJobsTest.has;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

class HardcoreLiteTest {
    @TempDir
    Path dir;

    @Test
    void deathsTakeHeartsDownToPermadeathWhichJoinKeepsUntilHardcoreLiteIsOff() throws Exception {
        Main g = TestGame.start(dir);
        TestGame.run(g, "join Alex", "give Alex extrahearts:extra_heart 1", "use Alex", "/extrahearts sethealth Alex 2",
                "give Alex extrahearts:fire_heart 1", "use Alex", "damage Alex 1000", "respawn Alex");
        // sethealth 2 sets the base to 4.0, and one death adds a -2.0 death_penalty, leaving one
        // heart while the fire perk and the consumed heart remain.
        has(g.run("status Alex"), "health 2.0/2.0 (base 4.0, modifiers [extrahearts:death_penalty -2.0]), food 20, survival",
                "fire_resistance", "heartsConsumed=1.0");
        // At one heart the next death is the last, so Alex becomes a spectator and loses hearts
        // consumed, perks and effects.
        has(TestGame.run(g, "tick 20", "damage Alex 1000"), "You lost your last heart. You are now a spectator.");
        has(TestGame.run(g, "respawn Alex", "status Alex"), "health 2.0/2.0", "spectator", "effects: []",
                "permaDead=true heartsConsumed=0.0 perks=[]");
        TestGame.run(g, "join Bob", "/extrahearts sethealth Bob 1", "damage Bob 1000", "leave Bob", "join Bob");
        has(g.run("status Bob"), "spectator, dead");
        // With hardcoreLite off, the next join lifts permadeath and the penalty, and turning it
        // back on does not bring them back.
        TestGame.config(dir, "hardcoreLite = false");
        TestGame.run(g, "leave Alex", "restart", "join Alex");
        has(g.run("status Alex"), "health 4.0/4.0 (base 4.0), food 20, survival", "permaDead=false");
        TestGame.config(dir, "hardcoreLite = true");
        TestGame.run(g, "leave Alex", "restart", "join Alex");
        has(g.run("status Alex"), "health 4.0/4.0 (base 4.0), food 20, survival");
    }

    @Test
    void penaltyNeverTakesMaxHealthBelowOneHeart() throws Exception {
        TestGame.config(dir, "enablePermaDeath = false");
        Main g = TestGame.start(dir);
        TestGame.run(g, "join Alex", "/extrahearts sethealth Alex 2");
        // Three deaths with permadeath off: the penalty stays at -2.0, so max health never drops
        // below one heart (2.0).
        for (int i = 0; i < 3; i++) TestGame.run(g, "damage Alex 1000", "respawn Alex");
        has(g.run("status Alex"), "health 2.0/2.0 (base 4.0, modifiers [extrahearts:death_penalty -2.0]), food 20, survival");
    }
}

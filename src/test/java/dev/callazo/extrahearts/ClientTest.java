/*
 * Drives a full game through TestGame to check the client side of the mod. It covers the state
 * synced on join, refusal of perk hearts the player already owns, the death screen after
 * permadeath, tooltips, the tab's item list and which resource packs are selected. Each test
 * writes its config into the per-test directory before start. Several tests start a second game
 * under dir.resolve("a") or "b", so that defaults and a changed config can be compared without
 * sharing files.
 */
package dev.callazo.extrahearts;

import static dev.callazo.extrahearts.TestGame.config;
import static dev.callazo.extrahearts.TestGame.run;
import static dev.callazo.extrahearts.TestGame.start;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    @TempDir
    Path dir;

    /**
     * Ids of the fire heart item and of the two packs; in the selected list CORE must come before
     * COMPAT.
     */
    static final String FIRE = "extrahearts:fire_heart", CORE = "extrahearts:hardcore_hearts_pack",
            COMPAT = "extrahearts:compat_hardcore_hearts_pack";

    @Test
    void joinSyncsHeartsPerksAndPermadeathAndClientRefusesOwnedPerk() {
        var game = start(dir);
        // The first session consumes an extra heart and a fire heart and then restarts, so the
        // checks below see state that survived a restart and was sent again on the next join.
        run(game, "join Alex", "give Alex extrahearts:extra_heart", "use Alex", "give Alex " + FIRE, "use Alex", "restart");
        String out = run(game, "join Alex", "status Alex", "give Alex " + FIRE, "use Alex");
        assertTrue(out.contains("client state: permaDead=false heartsConsumed=1.0 perks=[extrahearts_perk_fire_heart]"), out);
        // Alex already owns the fire perk from the first session, so using another fire heart
        // gives the client-side refusal message.
        assertTrue(out.contains("The client refused to use 1 " + FIRE), out);
        // One heart left plus lethal damage gives permadeath under the default config, and the
        // flag must survive the restart and reach the client on join.
        run(game, "/extrahearts sethealth Alex 1", "damage Alex 1000", "restart");
        out = run(game, "join Alex", "status Alex");
        assertTrue(out.contains("client state: permaDead=true"), out);
    }

    @Test
    void ownedPerkHeartThatIsTheTargetIsNotRefused() throws Exception {
        // When the fire heart is the configured target it counts as a plain heart, so both uses go
        // through and leave 0 in hand.
        config(dir, "targetItem = \"" + FIRE + "\"");
        String out = run(start(dir), "join Alex", "give Alex " + FIRE + " 2", "use Alex", "use Alex");
        assertFalse(out.contains("refused"), out);
        assertTrue(out.contains("0 left in hand"), out);
    }

    @Test
    void deathScreenSwapsRespawnForSpectateOnlyWhenPermaDead() {
        var game = start(dir);
        String out = run(game, "join Alex", "screen death");
        assertTrue(out.contains("[Respawn] visible=true active=true"), out);
        assertFalse(out.contains("Spectate"), out);
        out = run(game, "/extrahearts sethealth Alex 1", "damage Alex 1000", "screen death");
        // After permadeath, Respawn stays on the screen but is hidden and inactive, and Spectate
        // takes its place at 113,132.
        assertTrue(out.contains("[Respawn] visible=false active=false at 113,132"), out);
        assertTrue(out.contains("[Spectate] visible=true active=true at 113,132 size 200x20"), out);
        out = run(game, "click Spectate");
        // Clicking Spectate respawns the player and closes the screen, so the output ends with the
        // no-screen line.
        assertTrue(out.contains("Alex respawned") && out.endsWith("No screen is open\n"), out);
    }

    @Test
    void tooltipsShowItemLinesDisabledLineAndGenericHeartsAboveFooter() throws Exception {
        String out = run(start(dir.resolve("a")), "tooltip " + FIRE, "tooltip minecraft:bread");
        assertEquals("  Fire Heart\n  A heart that burns without hurting.\n  Lasting Fire Resistance\n  Extra Hearts\n"
                + "  Bread\n  Minecraft\n", out);
        // With heart items disabled and bread as target, the fire heart tooltip gains a disabled
        // line before the mod-name footer, and bread gains the target line before its own footer.
        config(dir, "enableExtraHeartItems = false", "targetItem = \"minecraft:bread\"");
        out = run(start(dir), "tooltip " + FIRE, "tooltip minecraft:bread");
        assertTrue(out.contains("Lasting Fire Resistance\n  Disabled on this server\n  Extra Hearts\n"), out);
        assertTrue(out.endsWith("  Bread\n  Eat to gain an extra heart\n  Minecraft\n"), out);
    }

    @Test
    void tabListsTargetFirstThenHeartItemsWhileEnabled() throws Exception {
        // Default tab: the target item (extra_heart) comes first, then the seven other heart items
        // in this fixed order; with items disabled only the target, bread, is left.
        assertTrue(run(start(dir.resolve("a")), "tab").endsWith(":\n  extrahearts:extra_heart\n  extrahearts:heart_shard\n"
                + "  extrahearts:heart_container\n  " + FIRE + "\n  extrahearts:midnight_heart\n  extrahearts:water_heart\n"
                + "  extrahearts:swift_heart\n  extrahearts:haste_heart\n"));
        config(dir, "enableExtraHeartItems = false", "targetItem = \"minecraft:bread\"");
        assertTrue(run(start(dir), "tab").endsWith(":\n  minecraft:bread\n"));
    }

    @Test
    void packsFollowHardcoreLiteAndCompatModsAndReloadOnlyOnChange() throws Exception {
        // With colorfulhearts in --mods the compat pack follows the core pack. Both are already
        // selected at start, so a tick must neither reload nor write options.txt.
        String out = run(start(dir.resolve("a"), "--mods", "colorfulhearts"), "tick", "packs");
        assertTrue(out.endsWith("Selected packs: [vanilla, fabric, " + CORE + ", " + COMPAT + "]\n"), out);
        assertFalse(out.contains("Reloading") || Files.exists(dir.resolve("a/options.txt")), out);
        out = run(start(dir.resolve("b")), "packs");
        assertTrue(out.endsWith("Selected packs: [vanilla, fabric, " + CORE + "]\n"), out);
        config(dir, "hardcoreLite = false");
        out = run(start(dir, "--mods", "colorfulhearts"), "tick", "packs");
        // With hardcoreLite off neither pack is even available, not just left unselected.
        assertEquals("Available packs: [vanilla, fabric]\nSelected packs: [vanilla, fabric]\n", out);
    }

    @Test
    void packCheckMovesCoreBeforeCompatAndSavesOptions() throws Exception {
        // options.txt lists compat before core, so the first tick must reorder them, reload once
        // and save the corrected order.
        Files.writeString(dir.resolve("options.txt"),
                "resourcePacks:[\"vanilla\",\"fabric\",\"" + COMPAT + "\",\"" + CORE + "\"]\n");
        var game = start(dir, "--mods", "colorfulhearts");
        String order = "[vanilla, fabric, " + CORE + ", " + COMPAT + "]";
        assertEquals("[client] Reloading resources: " + order + "\n", run(game, "tick"));
        assertTrue(run(game, "packs").endsWith("Selected packs: " + order + "\n"));
        // Turns order into the quoted form options.txt uses, e.g. [vanilla, fabric] becomes
        // ["vanilla","fabric"].
        assertEquals("resourcePacks:" + order.replace(", ", "\",\"").replace("[", "[\"").replace("]", "\"]") + "\n",
                Files.readString(dir.resolve("options.txt")));
    }
}

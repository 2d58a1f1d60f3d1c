/*
 * Checks the Jade and JEI integrations. Full games show what Jade displays when looking at mobs
 * and what JEI hides, and the last test loads the Jade plugin directly and flips its config
 * switches. HEALTH and ARMOR are the opening text of Jade's health and armor lines.
 */
package dev.callazo.extrahearts;

import static dev.callazo.extrahearts.TestGame.config;
import static dev.callazo.extrahearts.TestGame.run;
import static dev.callazo.extrahearts.TestGame.start;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.callazo.extrahearts.compat.jade.ExtraHeartsJadePlugin;
import dev.callazo.extrahearts.compat.jade.ExtraHeartsMobHeartsProvider;
import dev.callazo.extrahearts.fabric.ExtraHeartsFabric;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import snownee.jade.Jade;
import snownee.jade.api.JadeIds;
import snownee.jade.impl.config.PluginConfig;

class CompatTest {
    @TempDir
    Path dir;

    static final String HEALTH = "minecraft:entity_health ", ARMOR = "minecraft:entity_armor Armor 0";

    @Test
    void jadeShowsHardcoreHeartsOnlyWhileHardcoreLiteOnAndNotForArmorStands() throws Exception {
        var game = start(dir.resolve("a"));
        // look sets health and max health: 15 of 20 gives 7.5 hearts in 10 icons, drawn as the
        // hardcore element in place of Jade's plain health text.
        assertTrue(run(game, "look minecraft:zombie 15 20").endsWith(
                HEALTH + "HardcoreHeartsElement hearts=7.5 icons=10 size=81x9\n  " + ARMOR + "\n"));
        // At 50 max health the line is text, with 41.5 shown rounded to 42.
        assertTrue(run(game, "look minecraft:zombie 41.5 50").contains("text=42/50"));
        assertTrue(run(game, "look minecraft:armor_stand 15 20").contains(HEALTH + "Health 15/20"));
        config(dir, "hardcoreLite = false");
        assertTrue(run(start(dir), "look minecraft:zombie 15 20").contains(HEALTH + "Health 15/20"));
    }

    @Test
    void jeiHidesTheEightItemsAndRecipesOnlyWithHeartItemsOff() throws Exception {
        assertTrue(run(start(dir.resolve("a")), "join Alex", "jei").endsWith("JEI hides nothing\n"));
        config(dir, "enableExtraHeartItems = false");
        String out = run(start(dir), "join Alex", "jei");
        for (String kind : List.of("item", "recipe")) {
            // With heart items off, JEI must hide exactly eight extrahearts items and eight
            // recipes.
            assertEquals(8, out.lines().filter(l -> l.startsWith("  " + kind + " extrahearts:")).count(), out);
        }
    }

    @Test
    void providerLeavesJadeLinesWhenItsToggleOrJadeHealthLineIsOff() {
        FabricLoader.init(dir, List.of());
        new ExtraHeartsFabric().onInitialize();
        Jade.loadPlugin(new ExtraHeartsJadePlugin());
        // A zombie built directly at its full 20 health; the default config has hardcoreLite on,
        // so the hardcore element comes first.
        var zombie = class_1299.field_6051.method_5883(new class_1937(true));
        assertTrue(Jade.look(zombie).getFirst().contains("HardcoreHeartsElement"));
        PluginConfig.INSTANCE.set(ExtraHeartsMobHeartsProvider.TOGGLE_UID, false);
        assertEquals(List.of(HEALTH + "Health 20/20", ARMOR), Jade.look(zombie));
        PluginConfig.INSTANCE.set(ExtraHeartsMobHeartsProvider.TOGGLE_UID, true);
        // With the mod's toggle on but Jade's own health line off, the provider adds nothing
        // either and only armor remains.
        PluginConfig.INSTANCE.set(JadeIds.MC_ENTITY_HEALTH, false);
        assertEquals(List.of(ARMOR), Jade.look(zombie));
    }
}

/*
 * Calls the mod's Fabric entrypoint once in this JVM and checks what it registered. It checks for
 * eight extrahearts item ids, for an extrahearts command root in a new dispatcher, and for loot
 * rules that add heart shards to the built-in bonus chest but add nothing to tables whose source
 * is a data pack. FabricLoader.init gets the temporary directory and an empty list before
 * onInitialize runs, and both tests read only what that one shared setup left behind.
 */
package dev.callazo.extrahearts;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.brigadier.CommandDispatcher;

import dev.callazo.extrahearts.fabric.ExtraHeartsFabric;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

/** onInitialize on the stand-ins, in this JVM: what it registered. */
class BuildTest {
    @TempDir
    static Path dir;

    /**
     * Runs once for the whole class, so the static TempDir and everything onInitialize registered
     * are shared by both tests.
     */
    @BeforeAll
    static void init() {
        FabricLoader.init(dir, List.of());
        new ExtraHeartsFabric().onInitialize();
    }

    static class_2960 id(String ns, String path) {
        return class_2960.method_60655(ns, path);
    }

    @Test
    void onInitializeRegistersItemsAndCommand() {
        for (String item : List.of("heart_shard", "heart_container", "extra_heart", "fire_heart", "midnight_heart",
                "water_heart", "swift_heart", "haste_heart"))
            assertTrue(class_7923.field_41178.method_10235().contains(id("extrahearts", item)), item);
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // The callback registers into whatever dispatcher it is handed, so the test fires the
        // event's invoker on its own new dispatcher and then looks for the root literal there.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25421);
        assertNotNull(dispatcher.getRoot().getChild("extrahearts"));
    }

    @Test
    void lootRulesModifyBuiltinTablesOnly() {
        class_2960 bonus = id("minecraft", "chests/spawn_bonus_chest");
        // Loads the tables through class_7923.LOOKUP and rolls the bonus chest once with a fresh
        // Random. Some stack must be exactly 3 heart_shard, which only the mod's rule can put
        // there.
        List<class_1799> drops = class_52.loadAll(class_7923.LOOKUP).get(bonus).roll(new class_47(new Random(), 0));
        assertTrue(drops.stream().anyMatch(s -> s.method_7947() == 3
                && class_7923.field_41178.method_10221(s.method_7909()).equals(id("extrahearts", "heart_shard"))), "" + drops);
        for (class_2960 table : List.of(bonus, id("minecraft", "chests/simple_dungeon"))) {
            class_52.class_53 builder = new class_52.class_53();
            // Fires MODIFY on an empty builder with source DATA_PACK, both for a table the mod
            // targets and for one it does not. 2000 empty rolls of each show that no pool was
            // added.
            LootTableEvents.MODIFY.invoker().modifyLootTable(class_5321.method_29179(
                    class_5321.ofRegistry(id("minecraft", "loot_table")), table), builder, LootTableSource.DATA_PACK, class_7923.LOOKUP);
            class_52 loot = builder.method_338();
            for (int i = 0; i < 2000; i++) assertEquals(List.of(), loot.roll(new class_47(new Random(), 0)), "" + table);
        }
    }
}

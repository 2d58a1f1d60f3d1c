// Stand-in for Minecraft's LootTable (intermediary class_52); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.FabricLootTableBuilder;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;

public final class class_52 {
    private static final class_5321<class_2378<class_52>> LOOT_TABLE =
            class_5321.ofRegistry(class_2960.method_60655("minecraft", "loot_table"));
    private static final List<String> VANILLA_TABLES = List.of(
            "chests/spawn_bonus_chest", "chests/simple_dungeon", "chests/abandoned_mineshaft", "chests/desert_pyramid",
            "chests/stronghold_library", "chests/nether_bridge", "chests/end_city_treasure", "chests/bastion_treasure",
            "chests/ancient_city", "chests/ancient_city_ice_box", "chests/buried_treasure", "entities/ender_dragon",
            "entities/wither", "entities/warden", "entities/elder_guardian", "entities/zombie", "gameplay/fishing");

    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = List.copyOf(pools);
    }

    /** Every pool's drops, in pool order. */
    public List<class_1799> roll(class_47 context) {
        List<class_1799> drops = new ArrayList<>();
        for (class_55 pool : pools) pool.addDrops(context, drops::add);
        return drops;
    }

    /** The vanilla tables (empty, contents not modelled) after MODIFY listeners ran once on each. */
    public static Map<class_2960, class_52> loadAll(class_7225.class_7874 registries) {
        Map<class_2960, class_52> tables = new LinkedHashMap<>();
        // Only these listed ids get a table, and each starts empty before MODIFY listeners add
        // pools, unlike the game, which loads every table from data with its vanilla pools and
        // fires REPLACE before MODIFY.
        for (String path : VANILLA_TABLES) {
            class_2960 id = class_2960.method_60655("minecraft", path);
            class_53 builder = new class_53();
            LootTableEvents.MODIFY.invoker().modifyLootTable(
                    class_5321.method_29179(LOOT_TABLE, id), builder, LootTableSource.VANILLA, registries);
            tables.put(id, builder.method_338());
        }
        return Collections.unmodifiableMap(tables);
    }

    /** LootTable.Builder; Fabric injects FabricLootTableBuilder into it. */
    public static final class class_53 implements FabricLootTableBuilder {
        private final List<class_55> pools = new ArrayList<>();

        @Override
        public class_53 pool(class_55 pool) {
            pools.add(pool);
            return this;
        }

        public class_52 method_338() {
            return new class_52(pools);
        }
    }
}

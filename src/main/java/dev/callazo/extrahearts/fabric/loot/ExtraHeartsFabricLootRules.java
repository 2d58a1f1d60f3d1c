/*
 * Adds heart-shard and perk-heart pools to vanilla loot tables on Fabric. init registers listeners
 * on the loot-table modify event: two inline ones for the spawn bonus chest and fishing, and the
 * rest through LootInjectors.addPoolWhere. Each listener adds its own independent pool. Chest,
 * boss and bonus-chest pools are built at registration with fixed chances, while the fishing
 * condition is rebuilt on each table load because it needs the registries passed to the event.
 * Only builtin tables are changed, and every call of init registers a further full set of
 * listeners.
 */
package dev.callazo.extrahearts.fabric.loot;

import dev.architectury.registry.registries.RegistrySupplier;
import dev.callazo.extrahearts.registry.ModItems;

import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.class_5341;

public final class ExtraHeartsFabricLootRules {
    private ExtraHeartsFabricLootRules() {
    }

    public static void init() {
        class_2960 bonusChest = LootInjectors.id("minecraft", "chests/spawn_bonus_chest");

        LootTableEvents.MODIFY.register((registryKey, tableBuilder, source, registries) -> {
            // The listener sees every loaded table, so it returns early for every id except the
            // spawn bonus chest.
            if (!registryKey.method_29177().equals(bonusChest))
                return;
            // Tables from a non-builtin source, such as a datapack replacement, are left as their
            // provider wrote them.
            if (!source.isBuiltin())
                return;

            // A chance of 1 means the pool always rolls, so the bonus chest always gets exactly 3
            // shards. Being a "minecraft" table under "chests/" and outside specialChests, it also
            // gets the 1% general roll and the five perk rolls below.
            LootInjectors.addPoolWithEntries(
                    tableBuilder,
                    LootInjectors.list(
                        LootInjectors.itemWithFixedCount(ModItems.HEART_SHARD, 3)
                    ),
                    LootInjectors.list(
                            LootInjectors.chance(1f)
                    )
            );
        });

        // Rare heart chance for general chests
        final float HEART_CHEST_CHANCE = 0.01f;

        // Chests with their own dedicated heart entries
        Set<class_2960> specialChests = Set.of(
                LootInjectors.id("minecraft", "chests/stronghold_library"),
                LootInjectors.id("minecraft", "chests/nether_bridge"),
                LootInjectors.id("minecraft", "chests/end_city_treasure"),
                LootInjectors.id("minecraft", "chests/bastion_treasure"),
                LootInjectors.id("minecraft", "chests/ancient_city"),
                LootInjectors.id("minecraft", "chests/ancient_city_ice_box"),
                LootInjectors.id("minecraft", "chests/buried_treasure")
        );

        // All vanilla chests
        Predicate<class_2960> isVanillaChest = tableId ->
                "minecraft".equals(tableId.method_12836())
                        && tableId.method_12832().startsWith("chests/");

        // Only non-special vanilla chests
        Predicate<class_2960> isGeneralChest = tableId ->
                isVanillaChest.test(tableId) && !specialChests.contains(tableId);

        // General heart: 1% in non-special chests
        LootInjectors.addPoolWhere(
                true,
                isGeneralChest,
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(ModItems.HEART_SHARD, 1)
                ),
                LootInjectors.list(
                        LootInjectors.chance(HEART_CHEST_CHANCE)
                )
        );

        // 5% in special chests
        LootInjectors.addPoolWhere(
                true,
                specialChests::contains,
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(ModItems.HEART_SHARD, 1)
                ),
                LootInjectors.list(
                        LootInjectors.chance(0.05f)
                )
        );

        // Perk hearts in chests (1% each, all vanilla chests)
        addPerkHeartRoll(isVanillaChest, ModItems.FIRE_HEART);
        // Each perk heart gets its own listener and pool, so the rolls are independent: with five
        // perks at 1% a chest has 1 - 0.99^5 ≈ 4.9% chance of at least one. Because isVanillaChest
        // is used, special chests get these rolls too, on top of their 5% shard.
        addPerkHeartRoll(isVanillaChest, ModItems.WATER_HEART);
        addPerkHeartRoll(isVanillaChest, ModItems.MIDNIGHT_HEART);
        addPerkHeartRoll(isVanillaChest, ModItems.SWIFT_HEART);
        addPerkHeartRoll(isVanillaChest, ModItems.HASTE_HEART);

        // Boss loot drops
        class_2960 DRAGON = LootInjectors.id("minecraft", "entities/ender_dragon");
        // The ender dragon pool rolls half the time and then drops a shard count between 1 and 3.
        LootInjectors.addPoolWhere(
                true,
                tableId -> tableId.equals(DRAGON),
                LootInjectors.list(
                        LootInjectors.itemWithCountRange(ModItems.HEART_SHARD, 1, 3)
                ),
                LootInjectors.list(
                        LootInjectors.chance(0.50f)

                )
        );

        // The boss predicates use equals on the full id, so only these exact tables match, never
        // tables that merely share a prefix.
        class_2960 WITHER = LootInjectors.id("minecraft", "entities/wither");
        class_2960 WARDEN = LootInjectors.id("minecraft", "entities/warden");
        class_2960 ELDER_GUARDIAN = LootInjectors.id("minecraft", "entities/elder_guardian");

        LootInjectors.addPoolWhere(
                true,
                tableId -> tableId.equals(WITHER),
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(ModItems.HEART_SHARD, 1)
                ),
                LootInjectors.list(
                        LootInjectors.chance(0.10f)

                )
        );

        LootInjectors.addPoolWhere(
                true,
                tableId -> tableId.equals(WARDEN),
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(ModItems.HEART_SHARD, 1)
                ),
                LootInjectors.list(
                        LootInjectors.chance(0.05f)

                )
        );

        LootInjectors.addPoolWhere(
                true,
                tableId -> tableId.equals(ELDER_GUARDIAN),
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(ModItems.HEART_SHARD, 1)
                ),
                LootInjectors.list(
                        LootInjectors.chance(0.15f)

                )
        );

        // Fishing rolls (each roll checked separately)
        class_2960 fishing = LootInjectors.id("minecraft", "gameplay/fishing");

        // Luck of the Sea chances (index = enchantment level)
        float[] lotsChances = new float[]{
                0.005f,  // base
                0.02f,  // level I
                0.035f,  // level II
                0.05f   // level III
        };

        // Fishing uses its own listener rather than addPoolWhere because its condition needs the
        // registries handed to the event.
        LootTableEvents.MODIFY.register((registryKey, tableBuilder, source, registries) -> {
            if (!registryKey.method_29177().equals(fishing))
                return;
            if (!source.isBuiltin())
                return;

            // This looks up Luck of the Sea by id in the event's registries and maps the
            // enchantment level to the lotsChances entry at that index, so level II gives 0.035.
            // It is rebuilt on every fishing-table load.
            var lots = LootInjectors.bonusLevelFlatChance(
                    registries,
                    LootInjectors.id("minecraft", "luck_of_the_sea"),
                    lotsChances
            );

            // Separate fishing roll per item (each is a separate pool)
            addFishingRoll(tableBuilder, ModItems.HEART_SHARD, lots);
            // These are six pools at the same chance, each checked separately. At level 0 the
            // chance of at least one heart item per loot roll is 1 - 0.995^6 ≈ 3.0%; at level III
            // it is 1 - 0.95^6 ≈ 26.5%.
            addFishingRoll(tableBuilder, ModItems.FIRE_HEART, lots);
            addFishingRoll(tableBuilder, ModItems.WATER_HEART, lots);
            addFishingRoll(tableBuilder, ModItems.MIDNIGHT_HEART, lots);
            addFishingRoll(tableBuilder, ModItems.SWIFT_HEART, lots);
            addFishingRoll(tableBuilder, ModItems.HASTE_HEART, lots);
        });

    }

    /**
     * Registers one builtin-only listener that adds a single-item pool for perkHeart at
     * PERK_HEART_CHEST_CHANCE to every table the predicate accepts.
     */
    private static void addPerkHeartRoll(Predicate<class_2960> tablePredicate, RegistrySupplier<class_1792> perkHeart) {
        LootInjectors.addPoolWhere(
                true,
                tablePredicate,
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(perkHeart, 1)
                ),
                LootInjectors.list(
                        LootInjectors.chance(PERK_HEART_CHEST_CHANCE)
                )
        );
    }

    /**
     * The shared lotsCondition is attached to a fresh item entry on each call, so one condition
     * serves all six fishing pools.
     */
    private static void addFishingRoll(class_52.class_53 tableBuilder, RegistrySupplier<class_1792> item, class_5341.class_210 lotsCondition) {
        LootInjectors.addPoolWithEntries(
                tableBuilder,
                LootInjectors.list(
                        LootInjectors.itemWithFixedCount(item, 1)
                ),
                LootInjectors.list(
                        lotsCondition
                )
        );
    }

    /**
     * As a static final compile-time constant it is already set when addPerkHeartRoll reads it,
     * even though it is declared last.
     */
    private static final float PERK_HEART_CHEST_CHANCE = 0.01f; // 1% per perk heart in chests
}

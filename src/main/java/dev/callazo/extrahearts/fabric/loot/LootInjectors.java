package dev.callazo.extrahearts.fabric.loot;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.loot.v3.FabricLootTableBuilder;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_141;
import net.minecraft.class_1792;
import net.minecraft.class_182;
import net.minecraft.class_1887;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_5321;
import net.minecraft.class_5341;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_77;
import net.minecraft.class_7924;
import net.minecraft.class_85;

/**
 * Helpers that build loot entries and conditions and append pools through Fabric's MODIFY event.
 */
public final class LootInjectors {
    private LootInjectors() {}

    /* ===================== Builders / helpers ===================== */

    public static class_2960 id(String ns, String path) {
        return class_2960.method_60655(ns, path);
    }

    @SafeVarargs
    public static <T> List<T> list(T... vals) {
        // List.of throws on a null element and returns an unmodifiable list, so lists captured by
        // listeners can't change later.
        return List.of(vals);
    }

    /**
     * item.get() runs when the entry is built, not when tables load.
     */
    public static class_85.class_86<?> itemWithFixedCount(RegistrySupplier<class_1792> item, int count) {
        // Architectury RegistrySupplier -> .get() gives the item itself
        return class_77.method_411(item.get())
                .method_438(class_141.method_621(
                        class_44.method_32448(count)
                ));
    }

    public static class_85.class_86<?> itemWithCountRange(RegistrySupplier<class_1792> item, int min, int max) {
        return class_77.method_411(item.get())
                .method_438(class_141.method_621(
                        class_5662.method_32462(min, max)
                ));
    }

    public static class_5341.class_210 chance(float p) {
        return class_219.method_932(p);
    }

    /**
     * chances[i] is the chance at enchantment level i, with index 0 meaning no enchantment. Needs
     * the registries from the loot event to resolve the enchantment.
     */
    public static class_5341.class_210 bonusLevelFlatChance(
            class_7225.class_7874 registries,
            class_2960 enchantmentId,
            float[] chances
    ) {
        var enchRegistry = registries.method_46762(class_7924.field_41265);
        class_6880<class_1887> enchantment =
                enchRegistry.method_46747(class_5321.method_29179(class_7924.field_41265, enchantmentId));
        return class_182.method_800(enchantment, chances);
    }

    /**
     * Appends one new pool and keeps the table's existing pools. Conditions go on each entry
     * rather than the pool, so with several entries every entry is checked on its own. Empty
     * conditions leave the entries unconditional.
     */
    public static void addPoolWithEntries(
            FabricLootTableBuilder tableBuilder,
            List<class_85.class_86<?>> entries,
            List<class_5341.class_210> conditions
    ) {
        tableBuilder.pool(buildPool(entries, conditions));
    }

    /**
     * Builds the entries with their conditions into one pool. Adding a condition changes the entry
     * builder itself, so each builder must go through here only once.
     */
    private static class_55 buildPool(List<class_85.class_86<?>> entries, List<class_5341.class_210> conditions) {
        class_55.class_56 pool = class_55.method_347();

        for (class_85.class_86<?> baseEntry : entries) {
            class_85.class_86<?> entry = baseEntry;
            for (class_5341.class_210 condition : conditions) {
                // The builder call returns the builder to keep, hence the reassignment.
                entry = entry.method_421(condition);
            }
            pool = pool.method_351(entry);
        }

        return pool.method_355();
    }

    /**
     * Registers a new listener on each call. The predicate is tested against every loaded table
     * id, and the pool is built once, so every match and every reload gets the same pool at its
     * coded chance. With builtinOnly false, datapack-supplied tables are modified too.
     */
    public static void addPoolWhere(
            boolean builtinOnly,
            Predicate<class_2960> tableIdPredicate,
            List<class_85.class_86<?>> entries,
            List<class_5341.class_210> conditions
    ) {
        class_55 pool = buildPool(entries, conditions);
        LootTableEvents.MODIFY.register((registryKey, tableBuilder, source, registries) -> {
            class_2960 tableId = registryKey.method_29177();

            if (!tableIdPredicate.test(tableId))
                return;
            if (builtinOnly && !source.isBuiltin())
                return;

            tableBuilder.pool(pool);
        });
    }
}

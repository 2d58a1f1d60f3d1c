/*
 * Builds the Forge config spec in a static initializer, with two sections: Extra_Heart and
 * Hardcore_Lite. It keeps volatile caches derived from the config: the item used to gain health,
 * and maps from each HeartDefinitions entry's resolved item to its definition and to its
 * consume-effect supplier. rebuildCache recomputes all three caches. Until it is called the maps
 * stay empty, while getTargetItem computes and stores its value on first use. The maps are
 * published as whole unmodifiable maps, never edited in place.
 */
package dev.callazo.extrahearts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

public class Config
{
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_EXTRA_HEART_ITEMS;
    public static final ForgeConfigSpec.IntValue MAX_HEARTS_ALLOWED;
    public static final ForgeConfigSpec.ConfigValue<String> TARGET_ITEM;

    public static final ForgeConfigSpec.DoubleValue STARTING_HEALTH;
    public static final ForgeConfigSpec.BooleanValue HARDCORE_LITE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PERMA_DEATH;

    private static volatile Item CACHED_TARGET_ITEM;
    /**
     * Resolved once at class load to the golden apple when that ID resolves to an item that passes
     * m_41472_, and otherwise to Items.f_42436_.
     */
    private static final Item FALLBACK_ITEM = resolveFallbackItem();
    private static volatile Map<Item, HeartDefinitions.HeartDef> CACHED_DEFS_BY_ITEM = Collections.emptyMap();
    private static volatile Map<Item, Supplier<MobEffectInstance>> CACHED_EFFECTS_BY_ITEM = Collections.emptyMap();

    static {
        BUILDER.push("Extra_Heart");
        ENABLE_EXTRA_HEART_ITEMS = BUILDER
                .comment("If enabled, then items are visible, otherwise they are hidden and Golden Apples are the default for adding hearts.", "Default: true")
                .translation("config.extrahearts.enableExtraHeartItems")
                .define("enableExtraHeartItems", true);

        MAX_HEARTS_ALLOWED = BUILDER
                .comment("Maximum number of EXTRA hearts a player can gain from this mod.", "Default: 10 (20 health points)")
                .translation("config.extrahearts.maxHeartsAllowed")
                .defineInRange("maxHeartsAllowed", 10, 0, 1024);

        TARGET_ITEM = BUILDER
                .comment("The registry ID of the item used to gain health.", "Default: \"extrahearts:extra_heart\"")
                .translation("config.extrahearts.targetItem")
                .define("targetItem", "extrahearts:extra_heart");
        BUILDER.pop();

        BUILDER.push("Hardcore_Lite");
        STARTING_HEALTH = BUILDER
                .comment("Amount of health a player starts with for the first time (2.0 = 1 heart).", "Default: 0.0 // starting health ignored")
                .translation("config.extrahearts.startingHealth")
                .defineInRange("startingHealth", 0.0, 0.0, 2048.0);

        HARDCORE_LITE = BUILDER
                .comment("If enabled, then on death a heart is removed. Heart icons resemble the hardcore versions.", "Default: true")
                .translation("config.extrahearts.hardcoreLite")
                .define("hardcoreLite", true);

        ENABLE_PERMA_DEATH = BUILDER
                .comment("If enabled, players are put into Spectator mode upon losing their last heart.", "Default: true")
                .translation("config.extrahearts.enablePermaDeath")
                .define("enablePermaDeath", true);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    public static Item getTargetItem() {
        // The volatile is read once into a local so the null check and the return see the same
        // value. Two threads may both compute on first use; the later write wins.
        Item cached = CACHED_TARGET_ITEM;
        if (cached != null) {
            return cached;
        }

        cached = computeTargetItem();
        CACHED_TARGET_ITEM = cached;
        return cached;
    }

    public static Optional<HeartDefinitions.HeartDef> getHeartDef(Item item) {
        // Empty for any item whose definition didn't resolve, and for every item before
        // rebuildCache has run.
        return Optional.ofNullable(CACHED_DEFS_BY_ITEM.get(item));
    }

    public static MobEffectInstance getEffectFor(Item item) {
        Supplier<MobEffectInstance> supplier = CACHED_EFFECTS_BY_ITEM.get(item);
        // Returns null, not an Optional, when no effect supplier is mapped for the item.
        return supplier != null ? supplier.get() : null;
    }

    public static void rebuildCache() {
        CACHED_TARGET_ITEM = computeTargetItem();
        rebuildHeartCaches();
    }

    private static Item computeTargetItem() {
        String configuredId = TARGET_ITEM.get();
        Item configuredItem = resolveItemOrNull(configuredId);

        // Falls back when the ID doesn't parse, isn't registered, resolves to Items.f_41852_ or
        // fails m_41472_.
        if (configuredItem == null || configuredItem == Items.f_41852_ || !configuredItem.m_41472_()) {
            return FALLBACK_ITEM;
        }

        if (ENABLE_EXTRA_HEART_ITEMS.get()) {
            return configuredItem;
        }

        // With the mod's items hidden, the default heart item is replaced by the fallback
        if ("extrahearts:extra_heart".equals(configuredId)) {
            return FALLBACK_ITEM;
        }

        return configuredItem;
    }

    private static void rebuildHeartCaches() {
        Map<Item, HeartDefinitions.HeartDef> defsByItem = new HashMap<>();
        Map<Item, Supplier<MobEffectInstance>> effectsByItem = new HashMap<>();
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            Item item = resolveItemOrNull(def.itemId());
            // Definitions whose item ID doesn't resolve are skipped. If two definitions resolve to
            // the same item, the later one replaces the earlier in both maps.
            if (item == null || item == Items.f_41852_) {
                continue;
            }
            defsByItem.put(item, def);
            def.onConsumeEffect().ifPresent(effectSupplier -> effectsByItem.put(item, effectSupplier));
        }
        // Each map is filled completely before it is assigned, so a reader sees either the old map
        // or the full new one.
        CACHED_DEFS_BY_ITEM = Collections.unmodifiableMap(defsByItem);
        CACHED_EFFECTS_BY_ITEM = Collections.unmodifiableMap(effectsByItem);
    }

    private static Item resolveFallbackItem() {
        Item item = resolveItemOrNull("minecraft:golden_apple");
        if (item == null || item == Items.f_41852_ || !item.m_41472_()) {
            return Items.f_42436_;
        }
        return item;
    }

    private static Item resolveItemOrNull(String itemId) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        // A null from parsing makes the lookup return null, which every caller here treats the
        // same as an unregistered item.
        if (id == null) {
            return null;
        }
        return ForgeRegistries.ITEMS.getValue(id);
    }
}

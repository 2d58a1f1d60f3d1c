/*
 * Caches server config values and item lookups in volatile static fields, so event code reads them
 * without going back to the live config object. ConfigHolder.setServer calls rebuildCache, which
 * copies the primitive settings, recomputes the target item from the configured id, and rebuilds
 * the item-keyed heart definition and effect maps from HeartDefinitions.ALL. Each map is filled in
 * a local HashMap and then published whole as an unmodifiable map, so a reader sees either the old
 * table or the new one, never a half-built one. The accessors only read these fields;
 * getTargetItem alone computes a value when its field has been cleared.
 */
package dev.callazo.extrahearts.config;

import dev.callazo.extrahearts.core.HeartDefinitions;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1293;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class ConfigState {
    private ConfigState() {
    }

    /**
     * Registry paths that, under the extrahearts namespace, count as this mod's heart items in
     * isOurHeartItemById; a heart item missing from this set is treated like any other item when
     * it is configured as the target.
     */
    private static final Set<String> OUR_HEART_PATHS = Set.of(
            "extra_heart",
            "fire_heart",
            "midnight_heart",
            "water_heart",
            "swift_heart",
            "haste_heart"
    );

    /**
     * Null means not yet computed; rebuildConfigPrimitives sets it back to null and getTargetItem
     * fills it on the next read.
     */
    private static volatile class_1792 CACHED_TARGET_ITEM = null;
    /**
     * Resolved once when the class loads, before any config is applied; computeTargetItem returns
     * it whenever the configured id cannot be used.
     */
    private static final class_1792 FALLBACK_ITEM = resolveFallbackItem();
    /**
     * Both maps stay empty until the first rebuildCache, so until then getHeartDef returns an
     * empty Optional and getEffectFor returns null.
     */
    private static volatile Map<class_1792, HeartDefinitions.HeartDef> CACHED_DEFS_BY_ITEM = Collections.emptyMap();
    private static volatile Map<class_1792, Supplier<class_1293>> CACHED_EFFECTS_BY_ITEM = Collections.emptyMap();
    /**
     * These primitive values hold only until rebuildConfigPrimitives first runs.
     */
    private static volatile boolean CACHED_ENABLE_EXTRA_HEART_ITEMS = false;
    private static volatile double CACHED_STARTING_HEALTH_HP = 0.0;
    private static volatile int CACHED_MAX_HEARTS_ALLOWED = 0;
    private static volatile boolean CACHED_HARDCORE_LITE_ENABLED = false;
    private static volatile boolean CACHED_PERMA_DEATH_ENABLED = false;

    public static boolean enableExtraHeartItems() {
        return CACHED_ENABLE_EXTRA_HEART_ITEMS;
    }

    public static boolean isHardcoreLiteEnabled() {
        return CACHED_HARDCORE_LITE_ENABLED;
    }

    public static boolean isPermaDeathEnabled() {
        return CACHED_PERMA_DEATH_ENABLED;
    }

    public static double getStartingHealthHp() {
        return CACHED_STARTING_HEALTH_HP;
    }

    public static int getMaxHeartsAllowed() {
        return CACHED_MAX_HEARTS_ALLOWED;
    }

    public static class_1792 getTargetItem() {
        // Reads through a local, so a concurrent reset to null between the check and the return
        // cannot make this method return null.
        class_1792 cached = CACHED_TARGET_ITEM;
        if (cached != null) return cached;

        cached = computeTargetItem();
        CACHED_TARGET_ITEM = cached;
        return cached;
    }

    public static Optional<HeartDefinitions.HeartDef> getHeartDef(class_1792 item) {
        return Optional.ofNullable(CACHED_DEFS_BY_ITEM.get(item));
    }

    public static class_1293 getEffectFor(class_1792 item) {
        // The stored supplier is called on every lookup, so each caller gets whatever instance it
        // returns at that moment; null means no effect is registered for the item.
        Supplier<class_1293> s = CACHED_EFFECTS_BY_ITEM.get(item);
        return (s != null) ? s.get() : null;
    }

    public static void rebuildCache() {
        // Primitives must be refreshed first, because computeTargetItem reads
        // enableExtraHeartItems from the cached flag rather than from the config.
        rebuildConfigPrimitives();
        // refresh target item and heart caches
        CACHED_TARGET_ITEM = computeTargetItem();
        rebuildHeartCaches();
    }

    public static void rebuildConfigPrimitives() {
        ExtraHeartsServerConfig cfg = ConfigHolder.server();

        CACHED_ENABLE_EXTRA_HEART_ITEMS = cfg.enableExtraHeartItems;
        CACHED_HARDCORE_LITE_ENABLED = cfg.hardcoreLite;
        CACHED_PERMA_DEATH_ENABLED = cfg.enablePermaDeath;

        // Apply defaults when config value is unset/non-positive
        CACHED_STARTING_HEALTH_HP = (cfg.startingHealth > 0.0) ? cfg.startingHealth : 20.0;
        // Copied as is with no lower bound; with 0 or a negative value maxExtraHeartsReached is
        // true from the start, so eating the target item never adds a heart.
        CACHED_MAX_HEARTS_ALLOWED = cfg.maxHeartsAllowed;

        // clear any stale target-item so next getTargetItem() recomputes from new config
        CACHED_TARGET_ITEM = null;
    }

    /**
     * Decision order: an id that does not resolve, or resolves to class_1802.field_8162, gives the
     * fallback; an item that is neither edible nor a listed heart gives the fallback; a listed
     * heart while heart items are disabled gives the fallback; anything else is returned as is.
     * Example: the default id extrahearts:extra_heart with enableExtraHeartItems false resolves to
     * one of our hearts, so the fallback item is returned.
     */
    private static class_1792 computeTargetItem() {
        ExtraHeartsServerConfig cfg = ConfigHolder.server();
        String configuredId = cfg.targetItem;
        class_1792 configuredItem = resolveItemOrNull(configuredId);

        LogHandler.debug("configuredId = " + configuredId);

        if (configuredItem == null || configuredItem == class_1802.field_8162) return FALLBACK_ITEM;

        boolean isOurHeart = isOurHeartItemById(configuredItem);
        boolean edible = isEdible(configuredItem);

        // neither edible nor one of our hearts: use the fallback
        if (!edible && !isOurHeart) {
            return FALLBACK_ITEM;
        }

        if (enableExtraHeartItems()) {
            return configuredItem;
        } else {
            if (isOurHeart) {
                // heart items are disabled, so they can't be the target
                return FALLBACK_ITEM;
            }
            // non-Extra Heart edible
            return configuredItem;
        }
    }

    /**
     * Requires both the extrahearts namespace and a path from OUR_HEART_PATHS, so an item from
     * another namespace with the same path does not match.
     */
    private static boolean isOurHeartItemById(class_1792 item) {
        class_2960 key = class_7923.field_41178.method_10221(item);
        boolean nsOk = "extrahearts".equals(key.method_12836());
        boolean pathOk = OUR_HEART_PATHS.contains(key.method_12832());
        return nsOk && pathOk;
    }

    /**
     * A definition whose id fails to resolve gets no entry. If two definitions resolve to the same
     * item, the definition map keeps the later one in ALL, while the effect map keeps the last one
     * that has an effect.
     */
    private static void rebuildHeartCaches() {
        Map<class_1792, HeartDefinitions.HeartDef> defsByItem = new HashMap<>();
        Map<class_1792, Supplier<class_1293>> effectsByItem = new HashMap<>();

        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            class_1792 item = resolveItemOrNull(def.itemId());
            if (item == null || item == class_1802.field_8162) continue;

            defsByItem.put(item, def);
            def.onConsumeEffect().ifPresent(supplier -> effectsByItem.put(item, supplier));
        }

        CACHED_DEFS_BY_ITEM = Collections.unmodifiableMap(defsByItem);
        CACHED_EFFECTS_BY_ITEM = Collections.unmodifiableMap(effectsByItem);
    }

    /**
     * Runs during static initialisation, so it sees the registry as it stands when ConfigState is
     * first loaded; an id that does not resolve, or an item that is not edible, falls back to
     * class_1802.field_8463.
     */
    private static class_1792 resolveFallbackItem() {
        class_1792 item = resolveItemOrNull(ExtraHeartsDefaults.FALLBACK_ITEM_ID);
        if (item == null || item == class_1802.field_8162) return class_1802.field_8463;
        if (!isEdible(item)) return class_1802.field_8463;
        return item;
    }

    /**
     * Trims the id and strips one matching pair of single or double quotes, so a value written as
     * "extrahearts:fire_heart" with its quotes becomes extrahearts:fire_heart; a string that does
     * not parse as an id yields null.
     */
    private static class_1792 resolveItemOrNull(String itemId) {
        if (itemId == null) return null;
        String norm = itemId.trim();
        if ((norm.startsWith("\"") && norm.endsWith("\"")) || (norm.startsWith("'") && norm.endsWith("'"))) {
            norm = norm.substring(1, norm.length() - 1).trim();
        }
        class_2960 id = class_2960.method_12829(norm);
        if (id == null) return null;
        return class_7923.field_41178.method_10223(id);
    }

    /**
     * Builds a stack of one and reports whether it carries the class_9334.field_50075 component,
     * which is the edibility test used throughout this class.
     */
    private static boolean isEdible(class_1792 item) {
        class_1799 stack = new class_1799(item);
        return stack.method_57826(class_9334.field_50075);
    }
}

/*
 * Holds the string constants shared across the mod: the allowed loot category list, the namespaced
 * item ids, and perk keys built by perkKey.
 */
package dev.callazo.extrahearts;

import java.util.List;

/**
 * Central place for "default/fallback" values.
 */
public final class ExtraHeartsDefaults {
    private ExtraHeartsDefaults() {}

    // Loot: chest-only, fixed categories.
    public static final List<String> ALLOWED_LOOT_CATEGORIES = List.copyOf(List.of(
            "chests"
    ));

    // Item IDs
    public static final String EXTRA_HEART_ITEM_ID    = "extrahearts:extra_heart";
    /**
     * The only id outside the extrahearts namespace; the heart ids below match the registry names
     * used in ModItems.
     */
    public static final String FALLBACK_ITEM_ID       = "minecraft:golden_apple";

    public static final String FIRE_HEART_ITEM_ID     = "extrahearts:fire_heart";
    public static final String MIDNIGHT_HEART_ITEM_ID = "extrahearts:midnight_heart";
    public static final String WATER_HEART_ITEM_ID    = "extrahearts:water_heart";
    public static final String SWIFT_HEART_ITEM_ID    = "extrahearts:swift_heart";
    public static final String HASTE_HEART_ITEM_ID    = "extrahearts:haste_heart";

    // Perk keys
    public static String perkKey(String suffix) { return "extrahearts_perk_" + suffix; }

    /**
     * Example: perkKey("fire_heart") yields "extrahearts_perk_fire_heart".
     */
    public static final String PERK_FIRE_HEART     = perkKey("fire_heart");
    public static final String PERK_MIDNIGHT_HEART = perkKey("midnight_heart");
    public static final String PERK_WATER_HEART    = perkKey("water_heart");
    public static final String PERK_SWIFT_HEART    = perkKey("swift_heart");
    public static final String PERK_HASTE_HEART    = perkKey("haste_heart");
}

/*
 * Holds the eight recipe ids to hide from recipe viewers, plus the switch that decides whether to
 * hide them. The JEI plugin below reads both.
 */
package dev.callazo.extrahearts.compat;

import dev.callazo.extrahearts.config.ConfigState;

import java.util.List;

import net.minecraft.class_2960;

/**
 * Single authoritative list of recipe IDs that should be hidden
 * from recipe-viewing mod compat plugins when enableExtraHeartItems is false.
 */
public final class RecipeVisibilityList {
    private RecipeVisibilityList() {}

    /**
     * True exactly when ConfigState.enableExtraHeartItems() is false, so it always agrees with the
     * plugin's own direct check of that flag.
     */
    public static boolean shouldHide() {
        return !ConfigState.enableExtraHeartItems();
    }

    /**
     * List.of makes this immutable and rejects null entries.
     */
    public static final List<class_2960> IDS = List.of(
        class_2960.method_60655("extrahearts", "heart_shard"),
        class_2960.method_60655("extrahearts", "heart_container"),
        class_2960.method_60655("extrahearts", "extra_heart"),
        class_2960.method_60655("extrahearts", "fire_heart"),
        class_2960.method_60655("extrahearts", "midnight_heart"),
        class_2960.method_60655("extrahearts", "water_heart"),
        class_2960.method_60655("extrahearts", "swift_heart"),
        class_2960.method_60655("extrahearts", "haste_heart")
    );
}

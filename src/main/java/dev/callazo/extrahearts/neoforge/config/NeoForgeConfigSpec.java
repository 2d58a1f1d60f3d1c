/*
 * Declares the server TOML schema in two sections, Extra_Heart and Hardcore_Lite, and offers a
 * snapshot that copies the live values into a platform-neutral config object. Every value field is
 * assigned in the static block, and SPEC is built only after all push/pop pairs, so the block must
 * finish before SPEC or any value is read.
 */
package dev.callazo.extrahearts.neoforge.config;

import dev.callazo.extrahearts.config.ExtraHeartsServerConfig;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NeoForgeConfigSpec {

    /**
     * Each push must be matched by a pop before build, or later keys nest under the wrong section.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // Values
    public static final ModConfigSpec.BooleanValue ENABLE_EXTRA_HEART_ITEMS;
    public static final ModConfigSpec.IntValue MAX_HEARTS_ALLOWED;
    public static final ModConfigSpec.ConfigValue<String> TARGET_ITEM;

    public static final ModConfigSpec.DoubleValue STARTING_HEALTH;
    public static final ModConfigSpec.BooleanValue HARDCORE_LITE;
    public static final ModConfigSpec.BooleanValue ENABLE_PERMA_DEATH;

    static {
        // ---- Extra Heart Section ----
        BUILDER.push("Extra_Heart");
        ENABLE_EXTRA_HEART_ITEMS = BUILDER
                .comment("If enabled, then items are visible, otherwise they are hidden and Golden Apples are the default for adding hearts.",
                        "Default: true")
                .define("enableExtraHeartItems", true);

        // Counts extra hearts rather than health points, so the default 10 equals 20 health; the
        // allowed range is 0 through 1024.
        MAX_HEARTS_ALLOWED = BUILDER
                .comment("Maximum number of EXTRA hearts a player can gain from this mod.",
                        "Default: 10 (20 health points)")
                .defineInRange("maxHeartsAllowed", 10, 0, 1024);

        // Kept as a plain registry ID string, so resolving it to an item happens outside this
        // class.
        TARGET_ITEM = BUILDER
                .comment("The registry ID of the item used to gain health.",
                        "Must be edible.",
                        "Default: \"extrahearts:extra_heart\"")
                .define("targetItem", "extrahearts:extra_heart");
        BUILDER.pop();

        // ---- Hardcore Lite Section ----
        BUILDER.push("Hardcore_Lite");
        // Measured in health points, so 2.0 is one heart and 20.0 is ten hearts; 0.0 turns the
        // starting value off.
        STARTING_HEALTH = BUILDER
                .comment("Amount of health a player starts with for the first time (2.0 = 1 heart).",
                        "0.0 means starting health is ignored.",
                        "Default: 0.0")
                .defineInRange("startingHealth", 0.0, 0.0, 2048.0);

        HARDCORE_LITE = BUILDER
                .comment("If enabled, then on death a heart is removed. Heart icons resemble the hardcore versions.",
                        "Default: true")
                .define("hardcoreLite", true);

        ENABLE_PERMA_DEATH = BUILDER
                .comment("If enabled, players are put into Spectator mode upon losing their last heart.",
                        "Default: true")
                .define("enablePermaDeath", true);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /** Snapshot current NeoForge-backed values into a platform-neutral object. */
    public static ExtraHeartsServerConfig snapshot() {
        // Starting from defaults means any field not copied below keeps its default value.
        ExtraHeartsServerConfig cfg = ExtraHeartsServerConfig.defaults();

        cfg.enableExtraHeartItems = ENABLE_EXTRA_HEART_ITEMS.get();
        cfg.maxHeartsAllowed      = MAX_HEARTS_ALLOWED.get();
        cfg.targetItem            = TARGET_ITEM.get();

        cfg.startingHealth   = STARTING_HEALTH.get();
        cfg.hardcoreLite     = HARDCORE_LITE.get();
        cfg.enablePermaDeath = ENABLE_PERMA_DEATH.get();

        return cfg;
    }
}

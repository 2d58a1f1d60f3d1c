/*
 * Holds the fixed heart tuning numbers and one HeartDef per heart item, each pairing an item id
 * with a repeat-consume rule, an optional perk key, a death-persistence flag and an optional
 * factory for the effect given on consumption. Timed values are in game ticks at 20 per second.
 * ALL lists the definitions in a fixed order, the plain extra heart first.
 */
package dev.callazo.extrahearts.core;

import dev.callazo.extrahearts.config.ExtraHeartsDefaults;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_6880;

/**
 * Definitions of the Extra Hearts core content.
 */
public final class HeartDefinitions
{
    private HeartDefinitions() {}

    // ----- Core constants (tunable) -----
    public static final int HEARTS_PER_CONSUME = 1;   // How many hearts a *normal* heart grants
    /**
     * Converts hearts to health points; HealthUtil multiplies recorded lost hearts by it, so 3
     * lost hearts become a 6.0 HP penalty.
     */
    public static final double HP_PER_HEART = 2.0;    // 2 HP = 1 heart
    /**
     * 600 ticks, the effect length for the plain extra heart; the perk hearts use the 1200-tick
     * EFFECT_DURATION_TICKS instead.
     */
    public static final int EXTRA_HEART_DURATION_TICKS = 20 * 30;   // 30s
    public static final int EFFECT_DURATION_TICKS = 20 * 60;   // 60s
    public static final int REFRESH_AT_OR_BELOW = 20 * 15;   // refresh threshold
    public static final int PERK_CHECK_INTERVAL_TICKS = 100; // perks update interval

    // ----- Hearts (definitions only) -----
    public record HeartDef(String itemId,
                           boolean blocksRepeatConsume,
                           Optional<String> perkKey,
                           boolean perkPersistsThroughDeath,
                           Optional<Supplier<class_1293>> onConsumeEffect)
    {}

    // Helper to build a supplier for a common timed effect
    private static Optional<Supplier<class_1293>> effect(class_6880<class_1291> effect,
                                                         int duration, int amplifier,
                                                         boolean ambient, boolean visible, boolean showIcon)
    {
        // The lambda builds a new effect instance on every get(), so each consumption gets its own
        // object rather than one shared instance; the booleans are passed in constructor order as
        // ambient, visible, showIcon.
        return Optional.of(() -> new class_1293(effect, duration, amplifier, ambient, visible, showIcon));
    }

    /**
     * The plain heart can be eaten repeatedly and grants no perk, and its effect is visible with
     * an icon, unlike the perk hearts below.
     */
    public static final HeartDef EXTRA_HEART =    new HeartDef("extrahearts:extra_heart",   false, Optional.empty(),
            false, effect(class_1294.field_5924,
                    EXTRA_HEART_DURATION_TICKS, 0, false, true, true));

    /**
     * Each perk heart blocks repeat consumption and carries a perk key that persists through
     * death. Its effect lasts 1200 ticks at amplifier 0, with visible set false but the icon kept.
     */
    public static final HeartDef FIRE_HEART =     new HeartDef("extrahearts:fire_heart",    true,  Optional.of(ExtraHeartsDefaults.PERK_FIRE_HEART),     true,  effect(class_1294.field_5918, EFFECT_DURATION_TICKS, 0, false, false, true));
    public static final HeartDef MIDNIGHT_HEART = new HeartDef("extrahearts:midnight_heart",true,  Optional.of(ExtraHeartsDefaults.PERK_MIDNIGHT_HEART), true,  effect(class_1294.field_5925, EFFECT_DURATION_TICKS, 0, false, false, true));
    public static final HeartDef WATER_HEART =    new HeartDef("extrahearts:water_heart",   true,  Optional.of(ExtraHeartsDefaults.PERK_WATER_HEART),    true,  effect(class_1294.field_5923, EFFECT_DURATION_TICKS, 0, false, false, true));
    public static final HeartDef SWIFT_HEART =    new HeartDef("extrahearts:swift_heart",   true,  Optional.of(ExtraHeartsDefaults.PERK_SWIFT_HEART),    true,  effect(class_1294.field_5904, EFFECT_DURATION_TICKS, 0, false, false, true));
    public static final HeartDef HASTE_HEART =    new HeartDef("extrahearts:haste_heart",   true,  Optional.of(ExtraHeartsDefaults.PERK_HASTE_HEART),    true,  effect(class_1294.field_5917, EFFECT_DURATION_TICKS, 0, false, false, true));

    /** Ordered list: Extra Heart first, then the perk hearts. */
    public static final List<HeartDef> ALL = List.of(
            EXTRA_HEART,
            FIRE_HEART,
            MIDNIGHT_HEART,
            WATER_HEART,
            SWIFT_HEART,
            HASTE_HEART
    );
}

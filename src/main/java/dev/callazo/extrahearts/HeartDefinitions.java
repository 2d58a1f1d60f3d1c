/*
 * Describes each consumable heart as an immutable HeartDef record: its item id, whether repeat
 * eating is blocked, an optional perk key, whether that perk survives death, and an optional
 * supplier of a potion effect. The six definitions are gathered in ALL, with the shared tick and
 * HP constants beside them. HealthUtil multiplies stored lost hearts by HP_PER_HEART.
 */
package dev.callazo.extrahearts;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Central registry of “heart” consumables and their data-driven effects.
 *
 * Each heart may carry an onConsumeEffect supplied when it is eaten.
 */
public final class HeartDefinitions {
    private HeartDefinitions() {}

    // Heart grant amounts
    public static final int HEARTS_PER_CONSUME = 1;
    /**
     * Example: HealthUtil turns 3 stored lost hearts into a 3 × 2.0 = 6.0 HP penalty.
     */
    public static final double HP_PER_HEART = 2.0;
    public static final int EXTRA_HEART_DURATION_TICKS = 600; // 30s

    /**
     * Durations are in ticks at 20 per second, so 1200 ticks is 60 s, and the 300 ticks below is a
     * quarter of that.
     */
    public static final int EFFECT_DURATION_TICKS = 1200;   // 60s
    public static final int REFRESH_AT_OR_BELOW   = 300;    // 15s
    public static final int PERK_CHECK_INTERVAL_TICKS = 100; // 5 seconds (20 TPS)

    /**
     * The effect is held as a Supplier rather than a ready instance, so each consumption gets its
     * own MobEffectInstance instead of sharing one object whose remaining duration changes.
     */
    public record HeartDef(
            String itemId,
            boolean blocksRepeatConsume,
            Optional<String> perkKey,
            boolean perkPersistsThroughDeath,
            Optional<Supplier<MobEffectInstance>> onConsumeEffect
    ) {}

    // EXTRA_HEART: no perk, can be eaten repeatedly, short visible effect.
    public static final HeartDef EXTRA_HEART =
            new HeartDef(ExtraHeartsDefaults.EXTRA_HEART_ITEM_ID, false, Optional.empty(), false,
                    effect(MobEffects.f_19605_, EXTRA_HEART_DURATION_TICKS, 0, false, true, true)
            );

    // Perk hearts: block repeat consumption, keep their perk through death and grant a potion effect.
    public static final HeartDef FIRE_HEART =
            new HeartDef(ExtraHeartsDefaults.FIRE_HEART_ITEM_ID, true, Optional.of(ExtraHeartsDefaults.PERK_FIRE_HEART), true,
                    effect(MobEffects.f_19607_, EFFECT_DURATION_TICKS, 0, false, false, true)
            );

    public static final HeartDef MIDNIGHT_HEART =
            new HeartDef(ExtraHeartsDefaults.MIDNIGHT_HEART_ITEM_ID, true, Optional.of(ExtraHeartsDefaults.PERK_MIDNIGHT_HEART), true,
                    effect(MobEffects.f_19611_, EFFECT_DURATION_TICKS, 0, false, false, true)
            );

    public static final HeartDef WATER_HEART =
            new HeartDef(ExtraHeartsDefaults.WATER_HEART_ITEM_ID, true, Optional.of(ExtraHeartsDefaults.PERK_WATER_HEART), true,
                    effect(MobEffects.f_19608_, EFFECT_DURATION_TICKS, 0, false, false, true)
            );

    public static final HeartDef SWIFT_HEART =
            new HeartDef(ExtraHeartsDefaults.SWIFT_HEART_ITEM_ID, true, Optional.of(ExtraHeartsDefaults.PERK_SWIFT_HEART), true,
                    effect(MobEffects.f_19596_, EFFECT_DURATION_TICKS, 0, false, false, true)
            );

    public static final HeartDef HASTE_HEART =
            new HeartDef(ExtraHeartsDefaults.HASTE_HEART_ITEM_ID, true, Optional.of(ExtraHeartsDefaults.PERK_HASTE_HEART), true,
                    effect(MobEffects.f_19598_, EFFECT_DURATION_TICKS, 0, false, false, true)
            );

    /**
     * Six entries in declaration order. List.of makes the list unmodifiable and rejects nulls, so
     * every definition must be initialized above this field, which the field order ensures.
     */
    public static final List<HeartDef> ALL = List.of(
            EXTRA_HEART,
            FIRE_HEART,
            MIDNIGHT_HEART,
            WATER_HEART,
            SWIFT_HEART,
            HASTE_HEART
    );

    /**
     * Captures the arguments in a lambda, and each get() builds a new instance from them. Every
     * heart passes amplifier 0; only EXTRA_HEART passes true for visible.
     */
    private static Optional<Supplier<MobEffectInstance>> effect(
            MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon
    ) {
        return Optional.of(() -> new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon));
    }
}

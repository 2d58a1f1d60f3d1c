package dev.callazo.extrahearts.core;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.platform.PlatformHooks;

import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

public final class HealthUtil
{
    private HealthUtil() {}

    // Persistent keys
    public static final String NBT_HEARTS_CONSUMED = "extrahearts_hearts_consumed";
    public static final String NBT_DEATH_LOST_HEARTS = "extrahearts_death_lost";
    public static final String NBT_PERMA_DEAD = "extrahearts_permadeath";

    // Attribute modifier id
    private static final class_2960 DEATH_PENALTY_MODIFIER_ID =
            class_2960.method_60655("extrahearts", "death_penalty");

    /**
     * Applies or removes the death-penalty max-health modifier.
     * Also clamps current health to the new max if needed.
     */
    public static void applyDeathPenaltyModifier(final class_3222 player)
    {
        // The attribute lookup can come back null; then there is nothing to adjust and health is
        // left as is.
        final class_1324 attr = player.method_5996(class_5134.field_23716);
        if (attr == null) return;

        // When hardcoreLite is disabled, always remove the modifier
        if (!ConfigState.isHardcoreLiteEnabled()) {
            // Removing on every call means a penalty recorded while the mode was on does not
            // linger after it is turned off.
            attr.method_6200(DEATH_PENALTY_MODIFIER_ID);
            return;
        }

        // Compute the desired penalty amount from the hearts lost on death
        double lostHearts = PlatformHooks.getDeathLostHearts(player);
        double desiredPenaltyHp = lostHearts * HeartDefinitions.HP_PER_HEART;

        // Remove existing and apply the new amount (if any)
        attr.method_6200(DEATH_PENALTY_MODIFIER_ID);
        if (desiredPenaltyHp > 0.0) {
            final double minEffectiveHp = 2.0; // floor remains at 1 heart (2 HP total)
            final double baseHp = attr.method_6201();
            // The penalty is capped so max health never drops below 2 HP. Example: base 20 and 3
            // lost hearts gives 6 HP off; 15 lost hearts (30 HP) is capped at 18.
            final double maxPenaltyHp = Math.max(0.0, baseHp - minEffectiveHp);
            final double penaltyHp = Math.min(desiredPenaltyHp, maxPenaltyHp);
            if (penaltyHp > 0.0) {
                final class_1322 mod =
                        new class_1322(DEATH_PENALTY_MODIFIER_ID, -penaltyHp, class_1322.class_1323.field_6328);
                attr.method_26837(mod);
            }
        }

        // This runs after the max changes, so current health never sits above a lowered max.
        final float max = player.method_6063();
        if (player.method_6032() > max) player.method_6033(max);
    }

    /** Clears the recorded death loss and reapplies the modifier. */
    public static void clearDeathPenalty(final class_3222 player)
    {
        // The stored loss is cleared before reapplying, so the reapply sees zero and removes the
        // modifier.
        PlatformHooks.clearDeathLostHearts(player);
        applyDeathPenaltyModifier(player);
    }
}

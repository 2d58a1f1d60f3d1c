/*
 * Logs a debug snapshot of one player over three lines: the max-health attribute values, counters
 * read through PlatformHooks, a recomputed death penalty, config limits, and the perks that
 * CommonEventLogic computes. Nothing is changed; every value is only read.
 */
package dev.callazo.extrahearts.util;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.core.CommonEventLogic;
import dev.callazo.extrahearts.core.HeartDefinitions;
import dev.callazo.extrahearts.platform.PlatformHooks;

import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

public final class PlayerDebug {
    private PlayerDebug() {}

    public static void logPlayerState(String tag, class_3222 player) {
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        // -1.0 marks a missing attribute, and in that case the logged penalty is also -1.0.
        double baseMax = hpAttr != null ? hpAttr.method_6201() : -1.0;
        double effectiveMax = player.method_6063();
        int heartsConsumed = PlatformHooks.getHeartsConsumed(player);
        double lostHearts = PlatformHooks.getDeathLostHearts(player);
        boolean permaDead = PlatformHooks.isPermaDead(player);

        // Clamp the penalty so at least 2.0 HP of base max health remains, for logging.
        double desiredPenaltyHp = lostHearts * HeartDefinitions.HP_PER_HEART;
        double minEffectiveHp = 2.0;
        double appliedPenaltyHp;
        if (baseMax >= 0.0) {
            // Example: with baseMax 20.0, the cap is 18.0, and the logged penalty is the smaller
            // of lostHearts × HP_PER_HEART and 18.0. With baseMax 1.5, the cap clamps to 0.0, so
            // the penalty is 0.0.
            double maxPenaltyHp = Math.max(0.0, baseMax - minEffectiveHp);
            appliedPenaltyHp = Math.min(desiredPenaltyHp, maxPenaltyHp);
        } else {
            appliedPenaltyHp = -1.0;
        }

        // Each message string, including the computeOwnedPerks call, is built whatever the log
        // level, but the lines appear only when debug output is enabled for this logger.
        LogHandler.debug(tag + ": player=" + player.method_5477().getString()
                + " heartsConsumed=" + heartsConsumed
                + " lostHearts=" + lostHearts
                + " penaltyHP=" + appliedPenaltyHp
                + " baseMaxHP=" + baseMax
                + " effectiveMaxHP=" + effectiveMax
                + " health=" + player.method_6032()
                + " permaDead=" + permaDead);
        LogHandler.debug(tag + ": targetItem=" + ConfigState.getTargetItem()
                + " maxHeartsAllowed=" + ConfigState.getMaxHeartsAllowed()
                + " tick=" + player.field_6012
                + " thread=" + Thread.currentThread().getName());
        LogHandler.debug(tag + ": perks=" + CommonEventLogic.computeOwnedPerks(player));
    }
}

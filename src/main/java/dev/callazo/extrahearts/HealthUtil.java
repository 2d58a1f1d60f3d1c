package dev.callazo.extrahearts;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class HealthUtil {
    private HealthUtil() {}

    /**
     * These keys name values stored in player data. Renaming one stops existing saves from finding
     * their stored value.
     */
    public static final String NBT_HEARTS_CONSUMED = "extrahearts_hearts_consumed";
    public static final String NBT_DEATH_LOST_HEARTS = "extrahearts_death_lost";

    // Single modifier UUID, reused every time
    private static final UUID DEATH_PENALTY_MODIFIER_UUID = UUID.fromString("2f7e7c7c-7dd9-4b7e-8b17-0a4ce8fd0e0f");
    private static final String DEATH_PENALTY_MODIFIER_NAME = "extrahearts:death_penalty";

    /**
     * Apply (or remove) a death-penalty attribute modifier consistently.
     * Uses the same UUID every time. Clamps current HP to the new max when the penalty is active.
     */
    public static void applyDeathPenaltyModifier(ServerPlayer player) {
        // Turning the config off only removes the modifier. The stored lost-hearts count is left
        // untouched, so re-enabling brings the penalty back.
        if (!Config.HARDCORE_LITE.get()) {
            // Remove any leftover modifier if config disabled it
            var attr = player.m_21051_(Attributes.f_22276_);
            if (attr != null) attr.m_22120_(DEATH_PENALTY_MODIFIER_UUID);
            return;
        }

        var attr = player.m_21051_(Attributes.f_22276_);
        if (attr == null) return;

        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        double lostHearts = forgeData.m_128459_(HealthUtil.NBT_DEATH_LOST_HEARTS);
        // Hearts are stored, but the modifier works in health points at 2 per heart (matches
        // HeartDefinitions.HP_PER_HEART). For example, 3 lost hearts gives -6.0 max health.
        double penaltyHp = lostHearts * HeartDefinitions.HP_PER_HEART;

        // Remove the old penalty modifier (idempotent)
        attr.m_22120_(DEATH_PENALTY_MODIFIER_UUID);

        // Re-add if we have penalty
        if (penaltyHp > 0.0) {
            // The old modifier with this fixed UUID is removed just before this, so repeated calls
            // replace the penalty instead of stacking it. With zero lost hearts no modifier is
            // added.
            var mod = new AttributeModifier(
                    DEATH_PENALTY_MODIFIER_UUID,
                    DEATH_PENALTY_MODIFIER_NAME,
                    -penaltyHp,
                    AttributeModifier.Operation.ADDITION
            );
            attr.m_22125_(mod);
        }

        // Clamp HP to new max
        float max = player.m_21233_();
        // Current health may now exceed the lowered maximum, so it is cut down to match.
        if (player.m_21223_() > max) player.m_21153_(max);
    }

    /**
     * Clear the stored penalty and re-apply the modifier state.
     */
    public static void clearDeathPenalty(ServerPlayer player) {
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        forgeData.m_128347_(HealthUtil.NBT_DEATH_LOST_HEARTS, 0.0);
        // Writing the compound back under "PlayerPersisted" ensures the entry exists after the
        // call.
        player.getPersistentData().m_128365_("PlayerPersisted", forgeData);
        // With the stored value at 0.0 this only removes the modifier, unless the config is off,
        // in which case it is removed anyway.
        applyDeathPenaltyModifier(player);
    }
}

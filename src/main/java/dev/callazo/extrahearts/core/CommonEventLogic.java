/*
 * Server-side player logic for the hearts feature: login, the player copy in onClone, death
 * penalty, per-tick perk upkeep and eating. Per-player values (hearts eaten, hearts lost to death,
 * permadeath flag, perk flags, refresh countdown, init flag) are read and written through
 * PlatformHooks, and config is read through ConfigState. Each change the client must see is pushed
 * as a sync payload through the caller-supplied PacketSender. Deaths under Hardcore Lite raise the
 * lost-heart count, after which HealthUtil.applyDeathPenaltyModifier is reapplied; when the
 * penalty would leave less than one heart and permadeath is on, the player is flagged, wiped and
 * put in game mode class_1934.field_9219.
 */
package dev.callazo.extrahearts.core;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.network.SyncExtraHeartCountPayload;
import dev.callazo.extrahearts.network.SyncPerksPayload;
import dev.callazo.extrahearts.network.SyncPermaDeathPayload;
import dev.callazo.extrahearts.platform.PlatformHooks;
import dev.callazo.extrahearts.registry.ModItems;
import dev.callazo.extrahearts.util.LogHandler;
import dev.callazo.extrahearts.util.PlayerDebug;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1324;
import net.minecraft.class_167;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_8779;

public final class CommonEventLogic {
    /**
     * Lets the platform layer supply its own networking; every sync payload sent by this class
     * goes through it.
     */
    @FunctionalInterface
    public interface PacketSender {
        void sendToPlayer(class_3222 player, class_8710 packet);
    }

    private CommonEventLogic() {
    }

    /**
     * Built when the class loads, so the ModItems entries must already be available; it is
     * consulted only when the eaten item has no cached HeartDef. Its values are short keys such as
     * "fire", unlike the perkKey strings in ExtraHeartsDefaults.
     */
    private static final Map<class_1792, String> PERK_HEART_ITEM_TO_KEY = Map.of(
            ModItems.FIRE_HEART.get(), "fire",
            ModItems.MIDNIGHT_HEART.get(), "midnight",
            ModItems.WATER_HEART.get(), "water",
            ModItems.SWIFT_HEART.get(), "swift",
            ModItems.HASTE_HEART.get(), "haste"
    );

    /**
     * Countdown stored per player, set by schedulePerkRefresh and decremented in onTick; a value
     * of 0 or less means no refresh is pending.
     */
    public static final String KEY_PERK_REFRESH_TICKS = "extrahearts_perk_refresh_ticks";
    public static final String KEY_INITIALIZED = "extrahearts_initialized";

    /**
     * Order matters: initialization runs first, so a new player gets their starting health before
     * anything else. With Hardcore Lite off, stored death losses and the permadeath flag are
     * cleared, game mode class_1934.field_9215 is restored, and health is topped up to the new
     * maximum. A player who is still flagged afterwards gets only the permadeath sync and an early
     * return, which skips the heart and perk syncs and perk application.
     */
    public static void onLogin(class_3222 player, PacketSender send, double startingHealth) {
        ensureInitialized(player, startingHealth);

        if (!ConfigState.isHardcoreLiteEnabled()) {
            boolean wasPermaDead = PlatformHooks.isPermaDead(player);
            PlatformHooks.clearDeathLostHearts(player);
            if (wasPermaDead) {
                PlatformHooks.clearPermaDead(player);
                player.method_7336(class_1934.field_9215);
            }
            HealthUtil.applyDeathPenaltyModifier(player);
            float max = player.method_6063();
            if (player.method_6032() < max) player.method_6033(max);
        }

        if (PlatformHooks.isPermaDead(player)) {
            player.method_7336(class_1934.field_9219);
            send.sendToPlayer(player, new SyncPermaDeathPayload(true));
            LogHandler.debug("Forced spectator on login (permadeath): " + player.method_5477().getString());
            return;
        } else {
            send.sendToPlayer(player, new SyncPermaDeathPayload(false));
        }

        send.sendToPlayer(player, new SyncExtraHeartCountPayload(PlatformHooks.getHeartsConsumed(player)));
        send.sendToPlayer(player, new SyncPerksPayload(computeOwnedPerks(player)));
        HealthUtil.applyDeathPenaltyModifier(player);
        applyPerks(player);
        PlayerDebug.logPlayerState("LOGIN", player);
    }

    /**
     * The penalty is applied first so the copied player's maximum health reflects stored losses. A
     * permadeath player is kept in class_1934.field_9219 and resynced; everyone else only gets
     * their persistent perk effects back.
     */
    public static void onClone(class_3222 player, PacketSender send) {
        // Apply penalty modifiers- up front before anything else
        HealthUtil.applyDeathPenaltyModifier(player);

        if (PlatformHooks.isPermaDead(player)) {
            player.method_7336(class_1934.field_9219);
            send.sendToPlayer(player, new SyncPermaDeathPayload(true));
            send.sendToPlayer(player, new SyncExtraHeartCountPayload(PlatformHooks.getHeartsConsumed(player)));
            send.sendToPlayer(player, new SyncPerksPayload(computeOwnedPerks(player)));
            LogHandler.debug("Forced spectator via clone (permadeath): " + player.method_5477().getString());
            return;
        }
        applyPerks(player);
    }

    /**
     * Example at 20 max HP: the value after the penalty would be 18, so this death only raises the
     * stored loss by one, say from 0 to 1. At 4 max HP the value after is 2, which is still not
     * permadeath; at 3 max HP it is 1, below 2, so the permadeath branch runs if it is enabled.
     * With permadeath off, losses keep growing past this point.
     */
    public static void onHardcoreLiteDeath(class_3222 player, PacketSender send, boolean hardcoreLiteEnabled, boolean enablePermadeath) {
        if (!hardcoreLiteEnabled) return;

        float effectiveMaxBefore = player.method_6063();

        // max HP after losing one heart (2 HP) to this death
        float effectiveMaxAfter = (float) (effectiveMaxBefore - HeartDefinitions.HP_PER_HEART);

        // Permadeath when current max HP is at or below 2 HP (1 heart) OR the penalty would drop it below 2.
        if ((effectiveMaxBefore <= 2.0f || effectiveMaxAfter < 2.0f) && enablePermadeath) {
            class_1324 attr = player.method_5996(class_5134.field_23716);
            double baseMax = (attr != null) ? attr.method_6201() : player.method_6063();

            // The loss recorded for the UI is everything above 2 HP of the base maximum, so a base
            // of 20 gives (20 - 2) / 2 = 9 hearts lost, leaving one heart.
            double penaltyHp = Math.max(0.0, baseMax - 2.0);
            double lostHeartsForUi = penaltyHp / HeartDefinitions.HP_PER_HEART;

            PlatformHooks.setDeathLostHearts(player, lostHeartsForUi);
            HealthUtil.applyDeathPenaltyModifier(player);

            // The flag is set before the wipe and the sync, so applyPerks and onConsumeFinished
            // already treat the player as permadead.
            PlatformHooks.setPermaDead(player, true);

            wipeOnPermadeath(player, send);

            player.method_43496(class_2561.method_43471("message.extrahearts.permadeath"));
            send.sendToPlayer(player, new SyncPermaDeathPayload(true));
            LogHandler.debug("Marked permadeath on death: " + player.method_5477().getString());
            return;
        }
        double lost = PlatformHooks.getDeathLostHearts(player) + 1.0;
        PlatformHooks.setDeathLostHearts(player, lost);
        HealthUtil.applyDeathPenaltyModifier(player);
        LogHandler.debug("Hardcore Lite death penalty applied: player=" + player.method_5477().getString() + " lostHearts=" + lost);
    }

    public static void schedulePerkRefresh(class_3222 player, int ticksLater) {
        // Clamped to at least 1, so a zero or negative delay still schedules a refresh on the next
        // onTick.
        PlatformHooks.setInt(player, KEY_PERK_REFRESH_TICKS, Math.max(1, ticksLater));
    }

    /**
     * Countdown example: a stored 3 becomes 2, then 1, and on the third tick it reaches 0, the key
     * is removed and perks are applied. Separately, perks are reapplied whenever field_6012 is a
     * multiple of PERK_CHECK_INTERVAL_TICKS, so applyPerks can run twice in one tick.
     */
    public static void onTick(class_3222 player) {
        int refresh = PlatformHooks.getInt(player, KEY_PERK_REFRESH_TICKS);
        if (refresh > 0) {
            refresh--;
            if (refresh <= 0) {
                PlatformHooks.remove(player, KEY_PERK_REFRESH_TICKS);
                applyPerks(player);
            } else {
                PlatformHooks.setInt(player, KEY_PERK_REFRESH_TICKS, refresh);
            }
        }

        if ((player.field_6012 % HeartDefinitions.PERK_CHECK_INTERVAL_TICKS) == 0) applyPerks(player);
    }

    /**
     * One eaten stack can cause three independent outcomes: a higher maximum health if it is the
     * target item and the cap is not reached, a perk flag, and the item's consume effect.
     */
    public static void onConsumeFinished(class_3222 player, PacketSender send, class_1799 stack) {
        if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(stack.method_7909())) {
            // heart items are disabled
            return;
        }

        if (player == null || stack == null) return;
        if (PlatformHooks.isPermaDead(player)) return;

        class_1792 eatenItem = stack.method_7909();
        if (eatenItem == class_1802.field_8162) return;

        class_1792 targetItem = ConfigState.getTargetItem();
        boolean isTarget = (targetItem != null && stack.method_31574(targetItem));
        Optional<HeartDefinitions.HeartDef> defOpt = ConfigState.getHeartDef(eatenItem);
        class_1293 effect = ConfigState.getEffectFor(eatenItem);
        boolean hasEffect = (effect != null);

        // Items unknown to every cache are ignored here without being logged.
        if (!isTarget && defOpt.isEmpty() && !hasEffect) return;

        LogHandler.debug("ConsumeFinished: eaten=" + eatenItem
                + " id=" + class_7923.field_41178.method_10221(eatenItem)
                + " isTarget=" + isTarget
                + " defPresent=" + defOpt.isPresent()
                + " hasEffect=" + hasEffect);

        // Raises the base maximum by one heart and heals by the same amount, so a base of 20 HP
        // becomes 22. The counter then rises and is synced, and reaching the configured maximum
        // also awards max_hearts. If the attribute lookup returns null, nothing changes, not even
        // the counter.
        if (isTarget && !maxExtraHeartsReached(player)) {
            class_1324 maxHealth = player.method_5996(class_5134.field_23716);
            if (maxHealth != null) {
                double increment = HeartDefinitions.HP_PER_HEART; // 2 HP = 1 heart
                double newBase = maxHealth.method_6201() + increment;
                maxHealth.method_6192(newBase);

                player.method_6025((float) increment); // heal 1 heart = +2 HP

                int heartsConsumed = PlatformHooks.getHeartsConsumed(player) + 1;
                PlatformHooks.setHeartsConsumed(player, heartsConsumed);
                send.sendToPlayer(player, new SyncExtraHeartCountPayload(heartsConsumed));
                awardAdvancement(player, "additional_heart");
                if (heartsConsumed >= ConfigState.getMaxHeartsAllowed()) {
                    awardAdvancement(player, "max_hearts");
                }
                PlayerDebug.logPlayerState("EAT", player);
            }
        }

        // When a definition exists its perk key is used; PERK_HEART_ITEM_TO_KEY is consulted only
        // for items without a cached definition. A flag that is already set is left alone, so the
        // sync and the advancement happen once per perk.
        if (defOpt.isPresent()) {
            HeartDefinitions.HeartDef def = defOpt.get();
            def.perkKey().ifPresent(perkKey -> {
                if (!PlatformHooks.getPerkFlag(player, perkKey)) {
                    PlatformHooks.setPerkFlag(player, perkKey, true);
                    send.sendToPlayer(player, new SyncPerksPayload(computeOwnedPerks(player)));
                    awardAdvancement(player, "perk/" + perkKey);
                    LogHandler.debug("Granted perk '" + perkKey + "' to " + player.method_5477().getString());
                }
            });
        } else {
            String perkKey = PERK_HEART_ITEM_TO_KEY.get(eatenItem);
            if (perkKey != null && !PlatformHooks.getPerkFlag(player, perkKey)) {
                PlatformHooks.setPerkFlag(player, perkKey, true);
                send.sendToPlayer(player, new SyncPerksPayload(computeOwnedPerks(player)));
                awardAdvancement(player, "perk/" + perkKey);
                LogHandler.debug("Granted perk '" + perkKey + "' to " + player.method_5477().getString());
            }
        }

        if (hasEffect) {
            // Uses the instance built earlier by getEffectFor; the returned boolean is only
            // logged.
            boolean applied = player.method_6092(effect);
            class_6880<class_1291> effectHolder = effect.method_5579();
            LogHandler.debug("Applied effect: " + effectHolder.comp_349().method_5567()
                    + " dur=" + effect.method_5584()
                    + " amp=" + effect.method_5578()
                    + " applied=" + applied
                    + " nowHas=" + player.method_6059(effectHolder));
        }
    }

    /**
     * With the count at or above the cap, for example 10 of 10, no further heart is added, but
     * perks and effects from the same item still apply.
     */
    private static boolean maxExtraHeartsReached(class_3222 player) {
        return PlatformHooks.getHeartsConsumed(player) >= ConfigState.getMaxHeartsAllowed();
    }

    /**
     * Handles only definitions whose perk persists through death and that have both a key and an
     * effect. An owned perk's effect is reapplied for EFFECT_DURATION_TICKS when it is missing or
     * has at most REFRESH_AT_OR_BELOW ticks left, keeping the base amplifier and flags. Frequent
     * calls therefore keep the effect running without shortening a longer one.
     */
    public static void applyPerks(class_3222 player) {
        if (PlatformHooks.isPermaDead(player)) return;

        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            if (!def.perkPersistsThroughDeath()) continue;
            if (def.perkKey().isEmpty()) continue;
            if (def.onConsumeEffect().isEmpty()) continue;

            String perkKey = def.perkKey().get();
            if (!PlatformHooks.getPerkFlag(player, perkKey)) continue;

            class_1293 base = def.onConsumeEffect().get().get();
            class_6880<class_1291> effectHolder = base.method_5579();

            class_1293 current = player.method_6112(effectHolder);
            int remaining = (current != null) ? current.method_5584() : 0;
            if (current != null && remaining > HeartDefinitions.REFRESH_AT_OR_BELOW) continue;

            player.method_6092(new class_1293(
                    effectHolder,
                    HeartDefinitions.EFFECT_DURATION_TICKS,
                    base.method_5578(),
                    base.method_5591(),
                    base.method_5581(),
                    base.method_5592()
            ));
        }
    }

    /**
     * Returns a new mutable set of owned keys, which is what every SyncPerksPayload here carries
     * except the empty set sent after a wipe.
     */
    public static Set<String> computeOwnedPerks(class_3222 player) {
        Set<String> perks = new HashSet<>();
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            def.perkKey().ifPresent(key -> {
                if (PlatformHooks.getPerkFlag(player, key)) perks.add(key);
            });
        }
        return perks;
    }

    /**
     * Clears every defined perk flag and removes every defined consume effect from the player,
     * whether or not a perk granted it. It then zeroes the heart count and any pending refresh and
     * syncs an empty state. Death losses and the permadeath flag are left for the caller.
     */
    public static void wipeOnPermadeath(class_3222 player, PacketSender send) {
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            def.perkKey().ifPresent(key -> PlatformHooks.clearPerkFlag(player, key));

            def.onConsumeEffect().ifPresent(effectSupplier -> {
                class_1293 base = effectSupplier.get();
                player.method_6016(base.method_5579());
            });
        }

        PlatformHooks.setHeartsConsumed(player, 0);

        PlatformHooks.remove(player, KEY_PERK_REFRESH_TICKS);

        send.sendToPlayer(player, new SyncPerksPayload(Set.of()));
        send.sendToPlayer(player, new SyncExtraHeartCountPayload(0));

        LogHandler.debug("Permadeath wipe applied: " + player.method_5477().getString());
    }

    /**
     * Runs once per player, guarded by KEY_INITIALIZED; each counter is written back with the
     * value just read. A positive startingHealth replaces the base maximum and sets current health
     * to match, while 0 or less keeps the existing maximum.
     */
    private static void ensureInitialized(class_3222 player, double startingHealth) {
        if (PlatformHooks.getBool(player, KEY_INITIALIZED)) return;

        PlatformHooks.setHeartsConsumed(player, PlatformHooks.getHeartsConsumed(player));
        PlatformHooks.setDeathLostHearts(player, PlatformHooks.getDeathLostHearts(player));

        if (startingHealth > 0.0) {
            class_1324 maxHealth = player.method_5996(class_5134.field_23716);
            if (maxHealth != null) {
                maxHealth.method_6192(startingHealth);
                player.method_6033((float) startingHealth);
            }
        }

        PlatformHooks.setBool(player, KEY_INITIALIZED, true);
        LogHandler.debug("Initialized player: " + player.method_5477().getString());
    }

    /**
     * Looks up extrahearts:<advName>. An unknown advancement is ignored and a completed one is
     * left alone; otherwise each criterion returned by progress.method_731() is granted.
     */
    private static void awardAdvancement(class_3222 player, String advName) {
        class_2960 advId = class_2960.method_60655("extrahearts", advName);
        class_8779 holder = player.field_13995.method_3851().method_12896(advId);
        if (holder == null) return;

        class_167 progress = player.method_14236().method_12882(holder);
        if (progress.method_740()) return;

        for (String criterion : progress.method_731()) {
            player.method_14236().method_12878(holder, criterion);
        }
    }
}

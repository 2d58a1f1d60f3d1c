package dev.callazo.extrahearts.fabric.event;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.core.CommonEventLogic;
import dev.callazo.extrahearts.fabric.network.FabricMessages;
import dev.callazo.extrahearts.platform.ConfigPlatform;
import dev.callazo.extrahearts.platform.PlatformHooks;
import dev.callazo.extrahearts.registry.ModItems;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

/**
 * Fabric server-side event wiring.
 */
public final class ServerEventHandler {
    private ServerEventHandler() {}

    public static void init() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            // Load config BEFORE mod-specific server init
            ConfigPlatform.loadOrRepairServerConfig(server);
            ConfigPlatform.initServerOnly();
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // Starting health is read at each join, so a reloaded config applies to later joins.
            CommonEventLogic.onLogin(player, FabricMessages::sendToPlayer, ConfigState.getStartingHealthHp());
        });

        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // The alive flag is ignored, so onClone runs for every player copy, not only death
            // respawns.
            CommonEventLogic.onClone(newPlayer, FabricMessages::sendToPlayer);
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222 player) {
                CommonEventLogic.onHardcoreLiteDeath(
                        player,
                        FabricMessages::sendToPlayer,
                        ConfigState.isHardcoreLiteEnabled(),
                        ConfigState.isPermaDeathEnabled()
                );
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                CommonEventLogic.onTick(player);
                TotemDetectTracker.onPlayerTick(player);
                // Detect "consume finished" via state transition.
                UseFinishTracker.onPlayerTick(player);
                TargetFoodFinishTracker.onPlayerTick(player);
            }
        });

        // Clean up per-player tracking when players leave
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // All three maps are cleared on leave, so a session from before a disconnect cannot
            // dispatch after the player rejoins.
            UseFinishTracker.clear(handler.method_32311());
            TargetFoodFinishTracker.clear(handler.method_32311());
            TotemDetectTracker.clear(handler.method_32311());
        });

        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // Client-side uses are passed here; ClientEventHandler has its own listener.
            if (world.field_9236) return class_1271.method_22430(stack);
            if (!(player instanceof class_3222 sp)) return class_1271.method_22430(stack);

            class_1792 item = stack.method_7909();

            // Disabled heart items are blocked before any other check, including when one is the
            // target.
            if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(item)) {
                LogHandler.debug("Blocked consume (disabled): player=" + player.method_5477().getString() + " item=" + item);
                return class_1271.method_22431(stack);
            }

            class_1792 targetItem = ConfigState.getTargetItem();
            String perkKey = ModItems.perkKeyForItem(item);

            boolean isTarget = targetItem != null && stack.method_31574(targetItem);
            // Taken from ModItems, not the config definition, and true for any unowned perk item
            // whether or not it is the target; it only matters in the max-hearts check below.
            boolean isUnownedPerkHeartTarget = perkKey != null && !PlatformHooks.getPerkFlag(sp, perkKey);
            // Our heart item: either one of the mod's heart items (ModItems.isExtraHeartsHeartItem)
            // OR an item with a heart definition in the config.
            boolean isOurHeartItem = ModItems.isExtraHeartsHeartItem(item)
                    || ConfigState.getHeartDef(item).isPresent();
            boolean isRelevant = isTarget || isOurHeartItem;

            // Debug log for every server-side use.
            LogHandler.debug("UseItemCallback(server): item=" + item
                    + " isTarget=" + isTarget
                    + " isUnownedPerkHeartTarget=" + isUnownedPerkHeartTarget
                    + " isRelevant=" + isRelevant
                    + " targetItem=" + targetItem
                    + " maxReached=" + maxExtraHeartsReached(sp));

            // Unrelated items pass without arming a tracker.
            if (!isRelevant) {
                return class_1271.method_22430(stack);
            }

            // Block repeat consume of a heart item whose perk the player already has, unless it is the current target.
            if (shouldBlockRepeatPerkConsume(sp, stack)) {
                LogHandler.debug("Blocked repeat consume (server): player=" + sp.method_5477().getString() + " item=" + item);
                sp.method_6021();
                sp.method_7350();
                return class_1271.method_22431(stack);
            }

            if (isTarget) {
                // Let the target start being eaten at full hunger, unless max hearts is reached
                // or the target is the Extra Heart item.
                if (!maxExtraHeartsReached(sp) && !isTargetExtraHeartItem()) {
                    // Same hunger rule as the client: only a full bar of 20 is lowered to 19.
                    forceHungerToAllowStart(sp, stack);
                }
            }

            // If target isn't an Extra Heart-type item, do NOT block it server-side.
            // Let vanilla consume it; TargetFoodFinishTracker detects the finish.
            if (isTarget && !isTargetExtraHeartItem() && !ModItems.isExtraHeartsHeartItem(item)) {
                return class_1271.method_22430(stack);
            }

            // At max hearts, a target that isn't an unowned perk heart is passed without tracking.
            if (isTarget && maxExtraHeartsReached(sp) && !isTargetExtraHeartItem() && !isUnownedPerkHeartTarget) {
                return class_1271.method_22430(stack);
            }

            // Arm tracker for the remaining relevant uses so we can detect full consumption.
            UseFinishTracker.trackStart(sp, hand, stack);
            return class_1271.method_22430(stack);
        });
    }

    /**
     * If the player is at full hunger, vanilla may not even START using consumables.
     * For target items, that causes "held but can't consume".
     *
     * We set hunger to 19, allowing the use to start.
     * Items that can always be eaten are left alone.
     */
    private static void forceHungerToAllowStart(class_3222 player, class_1799 stack) {
        class_4174 food = stack.method_57824(class_9334.field_50075);
        if (food == null) return;

        // If we can always eat, no need.
        if (food.comp_2493()) return;

        // If we're already missing hunger, vanilla will allow use normally.
        if (player.method_7344().method_7586() >= 20) {
            player.method_7344().method_7580(19);
            LogHandler.debug("Server: forcing hunger to 19 to allow starting use of " + stack);
        }
    }

    private static boolean isTargetExtraHeartItem() {
        class_1792 target = ConfigState.getTargetItem();
        // Compared by identity against the registered EXTRA_HEART item.
        return target != null && target == ModItems.EXTRA_HEART.get();
    }

    /**
     * Checks if the player has reached the maximum number of extra heart items consumed.
     * The consumed count comes from PlatformHooks, the limit from ConfigState.
     *
     * @param player The player to check
     * @return true if player has consumed at least maxHeartsAllowed extra heart items
     */
    private static boolean maxExtraHeartsReached(class_3222 player) {
        int currentExtraHearts = PlatformHooks.getHeartsConsumed(player);
        int maxExtraHearts = ConfigState.getMaxHeartsAllowed();

        // Use >= instead of == so that players who already consumed more hearts than a lowered limit
        // are counted as having reached max.
        return currentExtraHearts >= maxExtraHearts;
    }

    private static boolean shouldBlockRepeatPerkConsume(class_3222 player, class_1799 stack) {
        class_1792 item = stack.method_7909();

        var defOpt = ConfigState.getHeartDef(item);
        if (defOpt.isEmpty()) return false;

        var def = defOpt.get();
        if (!def.blocksRepeatConsume() || def.perkKey().isEmpty()) return false;

        String perkKey = def.perkKey().get();

        // Never block the current target item, even if this perk is already satisfied.
        class_1792 targetItem = ConfigState.getTargetItem();
        boolean isTarget = targetItem != null && stack.method_31574(targetItem);

        // The current target is never blocked, even when its perk is already owned.
        return PlatformHooks.getPerkFlag(player, perkKey) && !isTarget;
    }

    /**
     * Tracks item-use sessions armed in UseItemCallback.
     *
     * Once the use finishes (count decreased, stack emptied, or in creative the use duration elapsed),
     * CommonEventLogic.onConsumeFinished is dispatched. Switching the selected slot cancels tracking.
     */
    private static final class UseFinishTracker {
        private record Tracked(class_1268 hand, class_1799 startedStack, int startedCount, int startedSelectedSlot, int startedTick) {}
        private static final Map<UUID, Tracked> IN_PROGRESS = new HashMap<>();

        static void trackStart(class_3222 player, class_1268 hand, class_1799 current) {
            int selected = player.method_31548().field_7545;
            // One session per player: a new start replaces any earlier unfinished one.
            IN_PROGRESS.put(player.method_5667(), new Tracked(hand, current.method_7972(), current.method_7947(), selected, player.field_13995.method_3780()));
        }

        static void onPlayerTick(class_3222 player) {
            Tracked t = IN_PROGRESS.get(player.method_5667());
            if (t == null) return;

            if (player.method_6115()) return;

            // If they changed selected slot while using, treat as canceled.
            if (t.hand() == class_1268.field_5808 && player.method_31548().field_7545 != t.startedSelectedSlot()) {
                IN_PROGRESS.remove(player.method_5667());
                return;
            }

            class_1799 now = (t.hand() == class_1268.field_5808)
                    ? player.method_31548().method_5438(player.method_31548().field_7545)
                    : player.method_6079();

            boolean sameItem = class_1799.method_31577(now, t.startedStack());
            // A decrease counts only when the same item is still in the slot, so a smaller stack
            // of another item swapped in does not dispatch.
            boolean countDecreased = sameItem && now.method_7947() < t.startedCount();
            // Only a stack that started with one item counts when it empties; a stack of 3 that
            // becomes empty is not treated as finished.
            boolean becameEmpty = (t.startedCount() == 1) && now.method_7960();

            // Creative: the stack isn't consumed, so estimate completion from elapsed use time
            boolean instabuild = player.method_31549().field_7477;
            int elapsed = player.field_13995.method_3780() - t.startedTick();
            // The duration is at least 1; with 32 the creative finish is assumed after 31 ticks,
            // and with 0 or 1 after 0 ticks.
            int useDuration = Math.max(1, t.startedStack().method_7935(player));
            boolean likelyFinishedInCreative = instabuild && (elapsed >= (useDuration - 1));

            if (countDecreased || becameEmpty || likelyFinishedInCreative) {
                // Run after tick so vanilla has finished updating inventory/state for this tick.
                player.field_13995.execute(() -> {
                    CommonEventLogic.onConsumeFinished(player, FabricMessages::sendToPlayer, t.startedStack());
                });
            }

            // The entry is removed whether or not a finish was detected, so each armed use is
            // checked once, on the first tick the player is no longer using an item.
            IN_PROGRESS.remove(player.method_5667());
        }

        static void clear(class_3222 player) {
            IN_PROGRESS.remove(player.method_5667());
        }
    }

    /**
     * Detects a finished consume of a configured target item that is not one of our heart items.
     *
     * Records the total count of the target item when use starts and dispatches
     * CommonEventLogic.onConsumeFinished if the total dropped once use stops.
     */
    private static final class TargetFoodFinishTracker {
        private record Tracked(class_1799 startedStack, int startedTotalCount) {}
        private static final Map<UUID, Tracked> IN_PROGRESS = new HashMap<>();

        static void onPlayerTick(class_3222 player) {
            if (PlatformHooks.isPermaDead(player)) return;

            class_1792 target = ConfigState.getTargetItem();
            if (target == null) return;

            // Our heart items (EXTRA_HEART etc.) are covered by UseFinishTracker.
            if (target == ModItems.EXTRA_HEART.get()) return;
            if (ModItems.isExtraHeartsHeartItem(target)) return;

            // Start tracking when eating starts
            if (player.method_6115()) {
                class_1799 using = player.method_6030();
                if (!using.method_7960() && using.method_31574(target)) {
                    // putIfAbsent keeps the snapshot from the first eating tick, so the start
                    // total is not recounted on later ticks.
                    IN_PROGRESS.putIfAbsent(player.method_5667(), new Tracked(using.method_7972(), countItemEverywhere(player, target)));
                }
                return;
            }

            // If eating finished, count total target items across inventory and compare.
            Tracked t = IN_PROGRESS.remove(player.method_5667());
            if (t == null) return;

            int nowTotal = countItemEverywhere(player, target);
            // Totals are compared rather than one slot, so moving the stack during eating does not
            // matter; 5 at start and 4 after dispatches.
            boolean consumed = nowTotal < t.startedTotalCount();
            if (consumed) {
                // Dispatch after the current tick.
                player.field_13995.execute(() -> {
                    CommonEventLogic.onConsumeFinished(player, FabricMessages::sendToPlayer, t.startedStack());
                });
            }
        }

        private static int countItemEverywhere(class_3222 player, class_1792 target) {
            int count = 0;
            // The inventory's slots hold the selected hotbar stack and the off hand too, so each
            // stack is counted once.
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 s = player.method_31548().method_5438(i);
                if (!s.method_7960() && s.method_31574(target)) count += s.method_7947();
            }
            return count;
        }

        static void clear(class_3222 player) {
            IN_PROGRESS.remove(player.method_5667());
        }
    }

    /**
     * Detects totem usage on Fabric by watching the totem count held in each hand.
     * When either hand's count decreases, a perk refresh is scheduled.
     *
     * After a detection, further drops are ignored for 20 ticks.
     */
    private static final class TotemDetectTracker {

        private record Tracked(float lastHealth, int lastMainTotemCount, int lastOffTotemCount, int cooldownUntilTick) {}
        private static final Map<UUID, Tracked> STATE = new HashMap<>();

        static void onPlayerTick(class_3222 player) {
            if (PlatformHooks.isPermaDead(player)) return;

            int nowTick = player.field_13995.method_3780();
            int mainTotems = countTotems(player.method_6047());
            int offTotems = countTotems(player.method_6079());

            Tracked prev = STATE.get(player.method_5667());
            if (prev == null) {
                // The first tick for a player only records counts, so joining while holding totems
                // triggers nothing.
                STATE.put(player.method_5667(), new Tracked(player.method_6032(), mainTotems, offTotems, 0));
                return;
            }
            if (nowTick < prev.cooldownUntilTick) {
                // During the cooldown the counts are still refreshed, so a drop inside the window
                // is absorbed rather than reported once it ends.
                STATE.put(player.method_5667(), new Tracked(player.method_6032(), mainTotems, offTotems, prev.cooldownUntilTick));
                return;
            }

            // We only react to totem count decreases in either hand.
            boolean mainDropped = mainTotems < prev.lastMainTotemCount;
            boolean offDropped = offTotems < prev.lastOffTotemCount;
            boolean handCountDropped = mainDropped || offDropped;
            if (handCountDropped) {
                LogHandler.debug("Totem hand drop: player=" + player.method_5477().getString()
                        + " main " + prev.lastMainTotemCount + "->" + mainTotems
                        + " off " + prev.lastOffTotemCount + "->" + offTotems);
            }

            if (handCountDropped) {
                // When both hands drop in the same tick, the log names the offhand.
                String hand = offDropped ? "offhand" : "mainhand";
                LogHandler.debug("Totem detected (Fabric tick): player=" + player.method_5477().getString() + " hand=" + hand);
                // Use a small-but-nonzero delay for the refresh.
                CommonEventLogic.schedulePerkRefresh(player, 3);

                // Detected at tick 100 gives a cooldown until 120, and drops before tick 120 are
                // ignored.
                int cooldown = nowTick + 20;
                // Store updated counts so the next drop is measured from here.
                STATE.put(player.method_5667(), new Tracked(player.method_6032(), mainTotems, offTotems, cooldown));
                return;
            }

            STATE.put(player.method_5667(), new Tracked(player.method_6032(), mainTotems, offTotems, prev.cooldownUntilTick));
        }

        private static int countTotems(class_1799 stack) {
            // Only the stack in each hand is counted; totems elsewhere in the inventory are
            // ignored.
            return (!stack.method_7960() && stack.method_31574(class_1802.field_8288)) ? stack.method_7947() : 0;
        }

        static void clear(class_3222 player) {
            STATE.remove(player.method_5667());
        }
    }
}

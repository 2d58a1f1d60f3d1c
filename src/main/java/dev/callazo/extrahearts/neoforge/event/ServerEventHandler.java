/*
 * Loads the server config at startup, passes player login, respawn, death, totem and tick events
 * to CommonEventLogic, and controls when heart items and the configured target food may be used.
 * Item use is checked at four points that depend on each other: right-click decides whether use
 * starts, use-start cancels it again for disabled items or owned perks, the use tick lowers a full
 * hunger bar so eating can finish, and finish passes the stack on to have its effects applied.
 * Each lifecycle call gets a lambda that sends payloads to the player through ModMessages. All
 * decisions read ConfigState, which onServerAboutToStart fills before any player can join.
 */
package dev.callazo.extrahearts.neoforge.event;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.core.CommonEventLogic;
import dev.callazo.extrahearts.core.HeartDefinitions;
import dev.callazo.extrahearts.data.ClientState;
import dev.callazo.extrahearts.neoforge.network.ModMessages;
import dev.callazo.extrahearts.platform.ConfigPlatform;
import dev.callazo.extrahearts.platform.PlatformHooks;
import dev.callazo.extrahearts.registry.ModItems;
import dev.callazo.extrahearts.util.LogHandler;
import dev.callazo.extrahearts.util.PlayerDebug;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * NeoForge event handler.
 * Handles player lifecycle and item-use events.
 */
public final class ServerEventHandler {

    /**
     * Fires before any player can log in, so the login and item handlers below see the loaded
     * server config.
     */
    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Load/repair server config and initialize server-only config state
        ConfigPlatform.loadOrRepairServerConfig(event.getServer());
        ConfigPlatform.initServerOnly();
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are handled; the configured starting health in HP is read at login
        // time and passed with the sender lambda.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CommonEventLogic.onLogin(player, (p, payload) -> ModMessages.sendToPlayer(payload, p), ConfigState.getStartingHealthHp());
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        // Only the new player is passed on; the old player carried by the Clone event is not used
        // here.
        CommonEventLogic.onClone(newPlayer, (p, payload) -> ModMessages.sendToPlayer(payload, p));
    }

    /**
     * Schedules a refresh of all perk-derived attributes when a totem is used.
     */
    @SubscribeEvent
    public void onLivingUseTotem(LivingUseTotemEvent event) {
        // The client-side check comes first, so the ServerPlayer check below only runs for
        // entities on the server.
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack totemStack = event.getTotem();
        // Logs the totem's registry id and the damage source's message id for diagnostics only;
        // nothing is decided from them.
        LogHandler.debug("LivingUseTotemEvent: player=" + player.getName().getString()
                + " totem=" + BuiltInRegistries.ITEM.getKey(totemStack.getItem())
                + " source=" + event.getSource().type().msgId()
        );
        PlayerDebug.logPlayerState("TOTEM", player);

        // The refresh is scheduled rather than run now, and the value 3 is passed to
        // CommonEventLogic unchanged.
        CommonEventLogic.schedulePerkRefresh(player, 3);
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Both the hardcore-lite and perma-death flags are read at the moment of death; the state
        // is logged afterwards so the log shows what the death logic did.
        CommonEventLogic.onHardcoreLiteDeath(player, (p, payload) -> ModMessages.sendToPlayer(payload, p), ConfigState.isHardcoreLiteEnabled(), ConfigState.isPermaDeathEnabled());
        PlayerDebug.logPlayerState("DEATH", player);
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Post tick, so this runs after the player's own update on every server tick.
        CommonEventLogic.onTick(player);
    }

    @SubscribeEvent
    public void onItemRightClick(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        Item heldItem = stack.getItem();

        // --- Client-side: mirror server blocking so right-click feels responsive ---
        if (event.getLevel().isClientSide()) {
            // If heart items are disabled, block all heart-related items immediately.
            if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(heldItem)) {
                // FAIL plus cancel stops the client from starting the use, matching what the
                // server will refuse below.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
                return;
            }

            Optional<HeartDefinitions.HeartDef> defOpt = ConfigState.getHeartDef(heldItem);
            if (defOpt.isPresent()) {
                HeartDefinitions.HeartDef def = defOpt.get();
                // Only definitions that block repeats and carry a perk key are checked; a
                // definition without a perk key falls through and is allowed on the client.
                if (def.blocksRepeatConsume() && def.perkKey().isPresent()) {
                    String perkKey = def.perkKey().get();

                    // Checks the client's own copy of perk ownership, which may differ from the
                    // server's; the server re-checks with PlatformHooks.
                    if (ClientState.hasPerk(perkKey)) {
                        event.setCanceled(true);
                        event.setCancellationResult(InteractionResult.FAIL);

                        // Only log once per perk.
                        if (ClientState.markPerkWarningShown(perkKey)) {
                            Player player = event.getEntity();
                            LogHandler.debug("Blocked repeat consume (client): player="
                                    + player.getName().getString()
                                    + " item=" + heldItem);
                        }

                        return;
                    }
                }
            }

            // Do not proceed to server-only logic on the client.
            return;
        }

        // --- Server-side logic follows ---
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // If heart items are disabled, block all heart-related items from ever starting use.
        if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(heldItem)) {
            LogHandler.debug("Blocked consume (disabled): player="
                    + player.getName().getString()
                    + " item=" + heldItem);
            // Cancelled without setting a result, unlike the client branch, which sets FAIL.
            event.setCanceled(true);
            return;
        }

        Item targetItem = ConfigState.getTargetItem();
        // The target counts only when it is also food; getFoodProperties(null) returning null
        // means it is not food here.
        boolean isTarget = targetItem != null && stack.is(targetItem) && stack.getFoodProperties(null) != null;
        boolean isRelevant = isTarget || ConfigState.getHeartDef(heldItem).isPresent();
        // Items that are neither the food target nor a heart definition are left to vanilla
        // handling untouched.
        if (!isRelevant) return;

        // Case 1: Block if the perk is already owned
        if (shouldBlockRepeatPerkConsume(player, stack)) {
            LogHandler.debug("Blocked repeat consume (server): player="
                    + player.getName().getString()
                    + " item=" + heldItem);
            event.setCanceled(true);
            return;
        }

        // Case 2: Allow but only if actually usable right now
        if (isTarget) {
            // When the target is the mod's own extra heart item, the heart cap is not checked
            // here; for any other target, use starts only while consumed hearts are below the
            // maximum, e.g. with max 10 and 10 consumed the event is left alone.
            boolean targetIsExtraHeart = (targetItem == ModItems.EXTRA_HEART.get());
            if (targetIsExtraHeart || !maxExtraHeartsReached(player)) {
                // Sets CONSUME as the result and starts the use from this hand on the server
                // directly.
                event.setCancellationResult(InteractionResult.CONSUME);
                player.startUsingItem(event.getHand());
            }
        } else {
            event.setCancellationResult(InteractionResult.CONSUME);
            player.startUsingItem(event.getHand());
        }
    }

    @SubscribeEvent
    public void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        // Cancelling the Start event stops the use from beginning, so this repeats the disabled
        // and owned-perk checks for uses that reach this point.
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItem();
        Item item = stack.getItem();

        // If heart items are disabled, block all heart-related items from ever starting use.
        if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(item)) {
            LogHandler.debug("Cancelled use start (disabled): player="
                    + player.getName().getString()
                    + " item=" + item);
            event.setCanceled(true);
            return;
        }

        // Cancel if this is a perk item already owned
        if (shouldBlockRepeatPerkConsume(player, stack)) {
            LogHandler.debug("Cancelled use start (perk already owned): player="
                    + player.getName().getString()
                    + " item=" + item);
            event.setCanceled(true);
        }
    }

    /**
     * Unlike right-click, the target check here does not require food properties.
     */
    @SubscribeEvent
    public void onFoodTick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItem();
        Item item = stack.getItem();
        if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(item)) return;

        Item targetItem = ConfigState.getTargetItem();
        boolean isTarget = targetItem != null && stack.is(targetItem);
        Optional<HeartDefinitions.HeartDef> defOpt = ConfigState.getHeartDef(item);
        if (!isTarget && defOpt.isEmpty()) return;

        // Must be "usable": if target and max reached, leave hunger alone
        if (isTarget && maxExtraHeartsReached(player)) {
            return;
        }

        // On the final use tick, drop a full hunger bar to 19 so the item can still be consumed.
        if (event.getDuration() <= 1 && player.getFoodData().getFoodLevel() >= 20) {
            player.getFoodData().setFoodLevel(19);
            LogHandler.debug("Forcing hunger to 19 to allow " + stack + " consumption.");
        }
    }

    @SubscribeEvent
    public void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Item item = event.getItem().getItem();
        // Every other finished use on a server player is passed on, not just targets or heart
        // definitions; onConsumeFinished gets the full stack to decide.
        if (!ConfigState.enableExtraHeartItems() && ModItems.isExtraHeartsHeartItem(item)) return;

        // Apply perks/usage for the consumed item
        CommonEventLogic.onConsumeFinished(player, (p, payload) -> ModMessages.sendToPlayer(payload, p), event.getItem());
    }

    // -------------------------------------------
    // ---- Helpers
    // -------------------------------------------

    private static boolean maxExtraHeartsReached(ServerPlayer player) {
        int currentExtraHearts = PlatformHooks.getHeartsConsumed(player);
        int maxExtraHearts = ConfigState.getMaxHeartsAllowed();
        return currentExtraHearts >= maxExtraHearts;
    }

    /**
     * True only when the item has a definition that blocks repeats and carries a perk key, the
     * player's perk flag is set, and the stack is not the edible target item; the target is exempt
     * so it keeps being usable up to the heart cap.
     */
    private static boolean shouldBlockRepeatPerkConsume(ServerPlayer player, ItemStack stack) {
        Item item = stack.getItem();

        var defOpt = ConfigState.getHeartDef(item);
        if (defOpt.isEmpty()) return false;

        HeartDefinitions.HeartDef def = defOpt.get();
        if (!def.blocksRepeatConsume() || def.perkKey().isEmpty()) return false;

        String perkKey = def.perkKey().get();

        Item targetItem = ConfigState.getTargetItem();
        boolean isTarget = (targetItem != null && stack.is(targetItem) && stack.getFoodProperties(null) != null);

        return PlatformHooks.getPerkFlag(player, perkKey) && !isTarget;
    }
}

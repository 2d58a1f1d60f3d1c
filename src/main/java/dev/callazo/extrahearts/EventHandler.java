/*
 * Runs a max-health progression kept in each player's "PlayerPersisted" compound. Eating the
 * configured target item raises base max health by one heart up to a cap, and heart items set perk
 * flags whose effects are renewed over time. In hardcore-lite mode each death adds to a penalty
 * counter until the floor sets permadeath. Handlers read the compound, edit it, write it back
 * under the same key and sync changes to the client through ModMessages. Right-click, use start,
 * use tick and finish form one consumption path, while login, clone, respawn, totem and tick
 * handlers rebuild perks and the penalty modifier.
 */
package dev.callazo.extrahearts;

import dev.callazo.extrahearts.networking.ModMessages;
import dev.callazo.extrahearts.networking.SyncExtraHeartCountPacket;
import dev.callazo.extrahearts.networking.SyncFeatureFlagsPacket;
import dev.callazo.extrahearts.networking.SyncPerksPacket;
import dev.callazo.extrahearts.networking.SyncPermaDeathPacket;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Main event handler for the ExtraHearts mod.
 * Handles extra heart consumption, death penalty, permadeath, perk persistence,
 * and network synchronization.
 */
public class EventHandler {

    /**
     * On login, sets up first-join data and, when hardcore-lite is off, undoes any permadeath or
     * death penalty stored while it was on. Three handlers in this class take PlayerLoggedInEvent,
     * and the shown code fixes no order among them, so none may rely on another having run first.
     */
    @SubscribeEvent
    public void onPlayerFirstJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
            LogHandler.debug("hardcoreLite=" + Config.HARDCORE_LITE.get()
                    + " enablePermaDeath=" + Config.ENABLE_PERMA_DEATH.get());

            // Initialize starting health on first join
            if (!forgeData.m_128471_("extrahearts_initialized")) {
                // The initialized flag is set only inside the null check, so a player without the
                // attribute is tried again on the next login. A starting health of zero or less
                // leaves health untouched but still marks the player initialized.
                AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
                if (maxHealth != null) {
                    double startHealth = Config.STARTING_HEALTH.get();
                    if (startHealth > 0) {
                        maxHealth.m_22100_(startHealth);
                        player.m_21153_((float) startHealth);
                        LogHandler.debug("Initialized starting health for " +
                                player.m_7755_().getString() + " to " + startHealth);
                    }
                    forgeData.m_128379_("extrahearts_initialized", true);

                    // Initialize other data keys if they don't exist yet
                    if (!forgeData.m_128441_("extrahearts_hearts_consumed")) {
                        // Only missing keys get a 0.0 default, so counters kept from earlier
                        // sessions survive.
                        forgeData.m_128347_("extrahearts_hearts_consumed", 0.0);
                    }
                    if (!forgeData.m_128441_("extrahearts_death_lost")) {
                        forgeData.m_128347_("extrahearts_death_lost", 0.0);
                    }

                    // Writing the compound back under PlayerPersisted stores the edits even when
                    // that compound was not yet present in the player's data.
                    player.getPersistentData().m_128365_("PlayerPersisted", forgeData);
                }
            }

            // Normal-mode permadeath cleanup
            if (!Config.HARDCORE_LITE.get()) {
                // Both values are read before being cleared because wasPermaDead later decides
                // whether to lift the player out of spectator.
                boolean wasPermaDead = forgeData.m_128471_("extrahearts_permadeath");
                double lostHearts = forgeData.m_128459_("extrahearts_death_lost");

                // Clear any leftover permadeath flag or death penalty
                if (wasPermaDead || lostHearts != 0.0) {
                    forgeData.m_128379_("extrahearts_permadeath", false);
                    forgeData.m_128347_("extrahearts_death_lost", 0.0);
                    player.getPersistentData().m_128365_("PlayerPersisted", forgeData);
                }

                // Same penalty cleanup logic for normal mode
                HealthUtil.applyDeathPenaltyModifier(player);

                // If they were previously stuck in permadeath spectator,
                // revive them as survival
                if (wasPermaDead && player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                    // Only players who carried the permadeath flag and are in spectator are
                    // switched; other spectators keep their mode.
                    player.m_143403_(GameType.SURVIVAL);
                }

                // Refill health to max
                float max = player.m_21233_();
                // Health is only raised here, up to the maximum that holds after the penalty
                // modifier call above.
                if (player.m_21223_() < max) {
                    player.m_21153_(max);
                }

                // Sync state to client (important for UI)
                ModMessages.sendToPlayer(new SyncPermaDeathPacket(false), player);
            }

            // Ensure permanent death penalty modifier is applied regardless of mode
            HealthUtil.applyDeathPenaltyModifier(player);
        }
    }

    /**
     * When a totem saves a player without the permadeath flag, schedules a forced perk reapply,
     * tagged with the server's current tick count.
     */
    @SubscribeEvent
    public void onLivingUseTotem(LivingUseTotemEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");

            // Exclude permadeath players
            if (forgeData.m_128471_("extrahearts_permadeath")) return;

            // Reapply perks after totem proc. The task is queued, not run at once on the server
            // thread, so it follows the totem's clearing of effects.
            player.f_8924_.m_6937_(new TickTask(player.f_8924_.m_129921_(), () -> applyPerks(player, true)));
        }
    }

    /**
     * Handles right-clicks on both sides. The client blocks a repeat of an owned repeat-blocking
     * perk item using its ClientData copy of perks, while the server checks the stored flag and
     * starts item use itself for valid items.
     */
    @SubscribeEvent
    public void onItemRightClick(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        Item heldItem = stack.m_41720_();

        if (event.getLevel().m_5776_()) {
            Optional<HeartDefinitions.HeartDef> defOpt = Config.getHeartDef(heldItem);
            if (defOpt.isPresent()) {
                HeartDefinitions.HeartDef def = defOpt.get();
                if (def.blocksRepeatConsume() && def.perkKey().isPresent()) {
                    String perkKey = def.perkKey().get();
                    if (ClientData.hasPerk(perkKey)) {
                        // Cancelling with DENY stops use on the client side. The debug line is
                        // written only when markPerkWarningShown returns true, so repeated clicks
                        // don't each log.
                        event.setCanceled(true);
                        event.setResult(Event.Result.DENY);

                        // Only log when the perk warning gets marked as shown
                        if (ClientData.markPerkWarningShown(perkKey)) {
                            Player player = event.getEntity();
                            LogHandler.debug("Blocked repeat consume: player=" +
                                    player.m_7755_().getString() + " item=" + heldItem);
                        }
                    }
                }
            }
            // The client branch always returns, so all code below runs on the server side.
            return;
        }

        /* SERVER SIDE */
        if (event.getEntity() instanceof ServerPlayer player) {
            Item targetItem = Config.getTargetItem();
            // Here the target must also pass m_41614_ on the stack; the tick and finish handlers
            // test only the item match.
            boolean isTarget = targetItem != null
                    && stack.m_150930_(targetItem)
                    && stack.m_41614_();
            Optional<HeartDefinitions.HeartDef> defOpt = Config.getHeartDef(heldItem);
            if (!isTarget && defOpt.isEmpty()) return;

            // Deny if repeat-block perk present
            if (defOpt.isPresent()) {
                HeartDefinitions.HeartDef def = defOpt.get();
                if (def.blocksRepeatConsume() && def.perkKey().isPresent()) {
                    String perkKey = def.perkKey().get();
                    CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
                    // The perk flag comes from the server compound, so the block holds even if the
                    // client's copy of perks is stale.
                    if (forgeData.m_128471_(perkKey)) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }

            // An item that is both the target and a heart definition takes this branch, so once
            // the cap is reached it gets neither ALLOW nor a started use. A heart item that is not
            // the target always starts use.
            if (isTarget) {
                if (!maxExtraHeartsReached(player)) {
                    event.setResult(Event.Result.ALLOW);
                    player.m_6672_(event.getHand());
                }
            } else {
                event.setResult(Event.Result.ALLOW);
                player.m_6672_(event.getHand());
            }
        }
    }

    /**
     * A second guard at use start cancels when the stored repeat-blocking perk flag is already
     * true, so use can't begin even if the right-click step let it through.
     */
    @SubscribeEvent
    public void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItem();
        Item item = stack.m_41720_();

        Optional<HeartDefinitions.HeartDef> defOpt = Config.getHeartDef(item);
        if (defOpt.isEmpty()) return;

        HeartDefinitions.HeartDef def = defOpt.get();
        if (!def.blocksRepeatConsume() || def.perkKey().isEmpty()) return;

        String perkKey = def.perkKey().get();
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        if (forgeData.m_128471_(perkKey)) {
            LogHandler.debug("Cancelled use start (perk already owned): player=" +
                    player.m_7755_().getString() + " item=" + item + " perkKey=" + perkKey);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onFoodTick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItem();
            Item item = stack.m_41720_();

            // Unlike the right-click handler, the target test here skips the stack check, and a
            // capped target item returns before hunger is changed.
            Item targetItem = Config.getTargetItem();
            boolean isTarget = targetItem != null && stack.m_150930_(targetItem);
            Optional<HeartDefinitions.HeartDef> defOpt = Config.getHeartDef(item);
            if (!isTarget && defOpt.isEmpty()) return;

            // If this is extra-heart target and we've hit the cap, don't force hunger.
            if (isTarget && maxExtraHeartsReached(player)) return;

            // On the last use tick, drop a full hunger bar to 19
            // so the item can still be consumed.
            if (event.getDuration() <= 1) {
                // Only a bar at 20 or more is touched: 20 becomes 19, while 18 stays 18.
                if (player.m_36324_().m_38702_() >= 20) {
                    player.m_36324_().m_38705_(19);
                    LogHandler.debug("Forcing hunger to 19 to allow " + stack + " consumption.");
                }
            }
        }
    }

    /**
     * Applies the results of a finished use in three independent parts: the target item's extra
     * heart, a heart definition's perk flag and any configured effect. One item may trigger all
     * three.
     */
    @SubscribeEvent
    public void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItem();
        Item eatenItem = stack.m_41720_();

        // Extra heart target item (if enabled)
        Item targetItem = Config.getTargetItem();
        boolean isTarget = targetItem != null && stack.m_150930_(targetItem);

        // Heart item definition for the eaten item, if any
        Optional<HeartDefinitions.HeartDef> defOpt = Config.getHeartDef(eatenItem);
        // Also support consumables that apply an effect without being a heart item
        MobEffectInstance effect = Config.getEffectFor(eatenItem);
        boolean hasEffect = effect != null;

        LogHandler.debug("FinishUsingItem: eaten=" + eatenItem +
                " id=" + ForgeRegistries.ITEMS.getKey(eatenItem) +
                " isTarget=" + isTarget +
                " defPresent=" + defOpt.isPresent() +
                " hasEffect=" + hasEffect);

        if (!isTarget && defOpt.isEmpty() && !hasEffect) return;

        // Handle extra-heart target item
        if (isTarget) {
            // Nothing happens for the target item when the attribute is absent.
            AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
            if (maxHealth != null) {
                CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
                double heartsConsumed = forgeData.m_128459_("extrahearts_hearts_consumed");

                if (!maxExtraHeartsReached(player)) {
                    // Example: if HP_PER_HEART were 2, a base of 20 becomes 22, the player heals
                    // by 2 and the counter goes from 3 to 4.
                    double increment = HeartDefinitions.HP_PER_HEART;
                    double newBase = maxHealth.m_22115_() + increment;
                    maxHealth.m_22100_(newBase);
                    player.m_5634_((float) increment);
                    heartsConsumed++;

                    forgeData.m_128347_("extrahearts_hearts_consumed", heartsConsumed);
                    player.getPersistentData().m_128365_("PlayerPersisted", forgeData);

                    ModMessages.sendToPlayer(new SyncExtraHeartCountPacket(heartsConsumed), player);

                    awardAdvancement(player, "additional_heart");

                    // The comparison is >=, so reaching the cap exactly awards max_hearts;
                    // awardAdvancement returns early for completed progress, so repeat calls
                    // change nothing.
                    if (heartsConsumed >= Config.MAX_HEARTS_ALLOWED.get()) {
                        awardAdvancement(player, "max_hearts");
                    }

                    LogHandler.debug("Player " + player.m_7755_().getString() +
                            " heart consumed; increment=" + increment +
                            "; newMax=" + newBase + "; heartsConsumed=" + heartsConsumed);
                } else {
                    LogHandler.debug("Player " + player.m_7755_().getString() +
                            " attempted to consume heart but max reached; heartsConsumed=" + heartsConsumed);
                }
            }
        }

        // Grant perk (defOpt-based)
        if (defOpt.isPresent()) {
            HeartDefinitions.HeartDef def = defOpt.get();
            Optional<String> perkKeyOpt = def.perkKey();

            if (perkKeyOpt.isPresent()) {
                String perkKey = perkKeyOpt.get();
                CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
                // A perk already stored is left alone, so only the first consumption writes the
                // flag and syncs.
                if (!forgeData.m_128471_(perkKey)) {
                    forgeData.m_128379_(perkKey, true);
                    player.getPersistentData().m_128365_("PlayerPersisted", forgeData);

                    // The client receives the whole owned set, not just the new key.
                    ModMessages.sendToPlayer(new SyncPerksPacket(computeOwnedPerks(player)), player);

                    LogHandler.debug("Granted perk '" + perkKey + "' to " + player.m_7755_().getString());
                }
            }
        }

        // Apply effect for ANY configured edible (item IDs from config)
        if (hasEffect) {
            // The effect comes from Config.getEffectFor whether or not the item is the target or a
            // heart definition.
            boolean applied = player.m_7292_(effect);
            LogHandler.debug("Applied effect: " + effect.m_19544_().m_19481_() +
                    " dur=" + effect.m_19557_() + " amp=" + effect.m_19564_() +
                    " applied=" + applied +
                    " nowHas=" + player.m_21023_(effect.m_19544_()));
        }
    }

    /**
     * Hardcore-lite only: each death costs one heart through the death_lost counter until losing
     * one more would take effective max health below 2. At that floor permadeath is set if
     * enabled.
     */
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        if (event.getEntity() instanceof ServerPlayer player) {
            if (!Config.HARDCORE_LITE.get()) {
                return;
            }

            // Example with a step of 2: a max of 6 gives 4 after and a normal loss; a max of 3
            // gives 1, below the floor, so permadeath if enabled; a max of 2 meets the first
            // check.
            final float effectiveMaxBefore = player.m_21233_();
            final double decrementHp = HeartDefinitions.HP_PER_HEART;
            final float effectiveMaxAfter = (float) (effectiveMaxBefore - decrementHp);

            CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");

            // Already at the floor: permadeath
            if (effectiveMaxBefore <= 2f && Config.ENABLE_PERMA_DEATH.get()) {
                // The flag is written before the wipe, and the wipe resets perks and counters
                // while leaving this flag in place.
                forgeData.m_128379_("extrahearts_permadeath", true);
                player.getPersistentData().m_128365_("PlayerPersisted", forgeData);

                wipeOnPermadeath(player, forgeData);

                player.m_213846_(Component.m_237115_("message.extrahearts.permadeath"));
                ModMessages.sendToPlayer(new SyncPermaDeathPacket(true), player);

                LogHandler.debug("Player " + player.m_7755_().getString() + " marked for Permadeath in ForgeData.");
                return;
            }

            double lostHearts = forgeData.m_128459_("extrahearts_death_lost");

            // If death would push below the floor, treat as permadeath
            if (effectiveMaxAfter < 2f) {
                // With permadeath disabled, a death that would cross the floor returns without
                // adding a loss, so max health stops above it. A max of 2 or less whose
                // after-value is also below 2 reaches this return too, because the first branch
                // falls through.
                if (Config.ENABLE_PERMA_DEATH.get()) {
                    forgeData.m_128379_("extrahearts_permadeath", true);
                    player.getPersistentData().m_128365_("PlayerPersisted", forgeData);

                    wipeOnPermadeath(player, forgeData);

                    player.m_213846_(Component.m_237115_("message.extrahearts.permadeath"));
                    ModMessages.sendToPlayer(new SyncPermaDeathPacket(true), player);

                    LogHandler.debug("Player " + player.m_7755_().getString() +
                            " marked for Permadeath in ForgeData (floor reached).");
                }
                return;
            }

            // Increment death count (used for penalty math)
            lostHearts += 1;
            // death_lost counts deaths, one per call, not hit points.
            forgeData.m_128347_("extrahearts_death_lost", lostHearts);
            player.getPersistentData().m_128365_("PlayerPersisted", forgeData);

            // Apply persistent modifier so max health reflects all losses
            HealthUtil.applyDeathPenaltyModifier(player);

            // Max health is read again after the modifier so the log shows the value it produced.
            LogHandler.debug("Player " + player.m_7755_().getString() +
                    " lost 1 heart on death. lostHearts=" + lostHearts +
                    " effectiveMax(before)=" + effectiveMaxBefore +
                    " effectiveMax(after)=" + player.m_21233_());
        }
    }

    /**
     * Carries mod state to the new player entity: base max health and the PlayerPersisted compound
     * move across before the penalty modifier and perks are rebuilt.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        ServerPlayer newPlayer = (ServerPlayer) event.getEntity();

        AttributeInstance oldAttr = oldPlayer.m_21051_(Attributes.f_22276_);
        AttributeInstance newAttr = newPlayer.m_21051_(Attributes.f_22276_);
        if (oldAttr != null && newAttr != null) {
            // Only the base value is copied; the death penalty modifier is reapplied below rather
            // than carried over.
            newAttr.m_22100_(oldAttr.m_22115_());
        }

        CompoundTag oldForgeData = oldPlayer.getPersistentData().m_128469_("PlayerPersisted");
        newPlayer.getPersistentData().m_128365_("PlayerPersisted", oldForgeData.m_6426_());

        // Ensure persistent death modifier is re-applied for normal mode
        HealthUtil.applyDeathPenaltyModifier(newPlayer);

        // If this is a death clone (respawn), enforce permadeath immediately here too.
        if (event.isWasDeath() && oldForgeData.m_128471_("extrahearts_permadeath")) {
            // Only death clones are forced to spectator, and the early return skips perk
            // reapplication for them.
            newPlayer.m_143403_(GameType.SPECTATOR);
            ModMessages.sendToPlayer(new SyncPermaDeathPacket(true), newPlayer);
            LogHandler.debug("Player " + newPlayer.m_7755_().getString() + " forced to Spectator via cloned NBT.");
            return;
        }

        // Non-forced, so effects the new player already has with time left are kept.
        applyPerks(newPlayer);
    }

    /**
     * Resends the permadeath flag on each login where it is stored; players without it get no
     * packet from this handler.
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("extrahearts_permadeath")) {
                // Send a sync packet to ensure state is correct on client
                ModMessages.sendToPlayer(new SyncPermaDeathPacket(true), player);
            }
        }
    }

    /**
     * Pushes the heart count, owned perks and feature flag to the client, then rebuilds the
     * penalty modifier and renews missing or expiring perks.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
            double current = forgeData.m_128459_("extrahearts_hearts_consumed");
            ModMessages.sendToPlayer(new SyncExtraHeartCountPacket(current), player);
            ModMessages.sendToPlayer(new SyncPerksPacket(computeOwnedPerks(player)), player);
            // Keep client flags in sync with server config
            ModMessages.sendToPlayer(new SyncFeatureFlagsPacket(Config.ENABLE_EXTRA_HEART_ITEMS.get()), player);

            HealthUtil.applyDeathPenaltyModifier(player);

            // Apply perks on login
            applyPerks(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // forgeData is read here and captured by the task, so the permadeath check inside the
            // lambda uses this compound.
            CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
            double current = forgeData.m_128459_("extrahearts_hearts_consumed");
            ModMessages.sendToPlayer(new SyncExtraHeartCountPacket(current), player);
            ModMessages.sendToPlayer(new SyncPerksPacket(computeOwnedPerks(player)), player);
            // Re-sync flags after respawn too
            ModMessages.sendToPlayer(new SyncFeatureFlagsPacket(Config.ENABLE_EXTRA_HEART_ITEMS.get()), player);

            // === Restore perks after respawn ===
            // Run through the server executor, then reapply perks and ensure full health.
            player.f_8924_.execute(() -> {
                // If somehow now perm-dead, do nothing
                if (forgeData.m_128471_("extrahearts_permadeath")) return;

                // Force reapply perks
                applyPerks(player, true);

                // Reapply our max-health penalty modifier
                HealthUtil.applyDeathPenaltyModifier(player);

                // Ensure the player is at FULL health
                player.m_21153_(player.m_21233_());

                LogHandler.debug("Player " + player.m_7755_().getString() +
                        " respawned; perks reapplied and health restored to max");
            });
        }
    }

    /**
     * At the end phase on the server, renews missing or expiring perks when f_19797_ is a multiple
     * of PERK_CHECK_INTERVAL_TICKS. For example, with an interval of 20 the values 0, 20 and 40
     * pass.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (player.f_19797_ % HeartDefinitions.PERK_CHECK_INTERVAL_TICKS != 0) return;

        applyPerks(player);
    }

    /* ---------------- ADVANCEMENTS ---------------- */

    private void awardAdvancement(ServerPlayer player, String advName) {
        // Looks up the advancement in the extrahearts namespace and grants every criterion the
        // progress lists. A missing advancement is only logged, and progress for which m_8193_ is
        // true returns with no change.
        ResourceLocation advId = new ResourceLocation("extrahearts", advName);
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advId);
        if (advancement == null) {
            LogHandler.debug("Advancement not found: " + advId);
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) return;
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
        LogHandler.debug("Awarded advancement: " + advId);
    }

    /* ---------------- HELPERS ---------------- */

    private static boolean maxExtraHeartsReached(ServerPlayer player) {
        // True once the stored counter reaches the cap: with a cap of 10, a counter of 10 gives
        // true and 9 gives false.
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        double currentExtraHearts = forgeData.m_128459_("extrahearts_hearts_consumed");
        double maxExtraHearts = Config.MAX_HEARTS_ALLOWED.get();
        return currentExtraHearts >= maxExtraHearts;
    }

    /**
     * Non-forced refresh used by login, clone and the periodic tick.
     */
    private static void applyPerks(ServerPlayer player) {
        applyPerks(player, false);
    }

    /**
     * Reapplies perks after death/respawn/login/totem.
     *
     * @param force If true, will force-apply perks even if an effect is already active.
     */
    private static void applyPerks(ServerPlayer player, boolean force) {
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");

        // Only definitions with perkPersistsThroughDeath, a perk key, an effect and a stored flag
        // of true reach the reapply step.
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            if (!def.perkPersistsThroughDeath()) continue;
            if (def.perkKey().isEmpty() || def.onConsumeEffect().isEmpty()) continue;

            String perkKey = def.perkKey().get();
            if (!forgeData.m_128471_(perkKey)) continue;

            // Read the configured effect
            MobEffectInstance base = def.onConsumeEffect().get().get();
            MobEffect effectType = base.m_19544_();

            MobEffectInstance current = player.m_21124_(effectType);
            // A missing effect counts as 0 ticks remaining.
            int remaining = (current != null) ? current.m_19557_() : 0;

            // Reapply rules:
            // - if forced: always reapply
            // - if not forced: apply if missing OR close to expiring
            boolean shouldApply = force || (current == null || remaining <= HeartDefinitions.REFRESH_AT_OR_BELOW);

            // Example: with REFRESH_AT_OR_BELOW at 100, an effect with 100 ticks left is renewed,
            // one with 101 waits for a later check, and force renews it regardless.
            if (shouldApply) {
                // If forcing, clear first
                if (force && current != null) {
                    // Removing first means the new instance is added with no existing one of that
                    // type left to combine with.
                    player.m_21195_(effectType);
                }

                // The new instance always takes EFFECT_DURATION_TICKS and copies the amplifier and
                // the other three settings from base, so the configured duration isn't used here.
                boolean applied = player.m_7292_(new MobEffectInstance(
                        effectType,
                        HeartDefinitions.EFFECT_DURATION_TICKS,
                        base.m_19564_(),
                        base.m_19571_(),
                        base.m_19572_(),
                        base.m_19575_()
                ));
                LogHandler.debug("applyPerks(" + (force ? "force" : "normal") + "): player=" +
                        player.m_7755_().getString() +
                        " effect=" + effectType.m_19481_() +
                        " applied=" + applied +
                        " nowHas=" + player.m_21023_(effectType));
            }
        }
    }

    /**
     * Collects every perk key whose stored flag is true; definitions sharing a key yield one entry
     * because of the set.
     */
    private static Set<String> computeOwnedPerks(ServerPlayer player) {
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        Set<String> perks = new HashSet<>();
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            if (def.perkKey().isEmpty()) continue;
            String perkKey = def.perkKey().get();
            if (forgeData.m_128471_(perkKey)) perks.add(perkKey);
        }
        return perks;
    }

    /**
     * Removes every definition's perk key and effect, owned or not, resets both counters, stores
     * the compound and syncs the client. The permadeath flag is not touched here.
     */
    private static void wipeOnPermadeath(ServerPlayer player, CompoundTag forgeData) {
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            def.perkKey().ifPresent(forgeData::m_128473_);

            if (def.onConsumeEffect().isPresent()) {
                MobEffectInstance base = def.onConsumeEffect().get().get();
                player.m_21195_(base.m_19544_());
            }
        }

        forgeData.m_128347_("extrahearts_hearts_consumed", 0.0);
        forgeData.m_128347_("extrahearts_death_lost", 0.0);

        player.getPersistentData().m_128365_("PlayerPersisted", forgeData);

        // Every perk key was removed above, so the synced set is empty.
        ModMessages.sendToPlayer(new SyncPerksPacket(computeOwnedPerks(player)), player);
        ModMessages.sendToPlayer(new SyncExtraHeartCountPacket(0.0), player);

        LogHandler.debug("Permadeath wipe applied for player " + player.m_7755_().getString() +
                " (perks cleared, heartsConsumed reset, death penalty cleared)");
    }
}

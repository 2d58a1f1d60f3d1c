/*
 * Registers an /extrahearts command tree with five subcommands, each gated by the same m_6761_(2)
 * check on the source. The handlers work on the player's "PlayerPersisted" compound tag, the
 * max-health attribute and the game mode. sethealth and revive both go through adminRestorePlayer,
 * which clears the permadeath flag, moves spectators to survival, clears the death penalty and
 * sets a new base max health. resethearts zeroes the consumed-heart counter, removes perk flags
 * and consume effects, and resets health to 20. Permadeath and perk changes are sent to the
 * affected player as sync packets through ModMessages, and each handler returns a count that
 * becomes the command result.
 */
package dev.callazo.extrahearts;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.callazo.extrahearts.networking.ModMessages;
import dev.callazo.extrahearts.networking.SyncPerksPacket;
import dev.callazo.extrahearts.networking.SyncPermaDeathPacket;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;

public class Command {
    /**
     * Used as the damage when hurt gets no amount. hurtPlayers also reports any amount at or above
     * this value as lethal.
     */
    private static final float DEFAULT_LETHAL_HURT = 100000.0F;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The argument type limits hearts to 1 through 1024, so Brigadier rejects other values
        // before setHealth runs.
        LiteralArgumentBuilder<CommandSourceStack> setHealthSubCommand = Commands.m_82127_("sethealth")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("hearts", DoubleArgumentType.doubleArg(1.0, 1024.0))
                                .executes(context -> setHealth(
                                        context.getSource(),
                                        EntityArgument.m_91477_(context, "targets"),
                                        DoubleArgumentType.getDouble(context, "hearts")
                                ))
                        )
                );

        // The bare form acts only on the source's own player, taken from m_81375_ and wrapped in a
        // one-element list. The targets form takes an entity selector.
        LiteralArgumentBuilder<CommandSourceStack> killSubCommand = Commands.m_82127_("kill")
                .requires(source -> source.m_6761_(2))
                .executes(context -> killPlayers(
                        context.getSource(),
                        List.of(context.getSource().m_81375_())
                ))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(context -> killPlayers(
                                context.getSource(),
                                EntityArgument.m_91477_(context, "targets")
                        ))
                );

        LiteralArgumentBuilder<CommandSourceStack> reviveSubCommand = Commands.m_82127_("revive")
                .requires(source -> source.m_6761_(2))
                .executes(context -> revivePlayers(
                        context.getSource(),
                        List.of(context.getSource().m_81375_())
                ))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(context -> revivePlayers(
                                context.getSource(),
                                EntityArgument.m_91477_(context, "targets")
                        ))
                );

        LiteralArgumentBuilder<CommandSourceStack> resetheartsSubCommand = Commands.m_82127_("resethearts")
                .requires(source -> source.m_6761_(2))
                .executes(context -> resetHeartsForPlayers(
                        context.getSource(),
                        List.of(context.getSource().m_81375_())
                ))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(context -> resetHeartsForPlayers(
                                context.getSource(),
                                EntityArgument.m_91477_(context, "targets")
                        ))
                );
        // There are three forms: no arguments hits the source's player with DEFAULT_LETHAL_HURT,
        // targets alone uses the same value, and targets with an amount uses that amount, limited
        // to 0.1 through 2048.
        LiteralArgumentBuilder<CommandSourceStack> hurtSubCommand = Commands.m_82127_("hurt")
                .requires(source -> source.m_6761_(2))
                .executes(context -> hurtPlayers(
                        context.getSource(),
                        List.of(context.getSource().m_81375_()),
                        DEFAULT_LETHAL_HURT
                ))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(context -> hurtPlayers(
                                context.getSource(),
                                EntityArgument.m_91477_(context, "targets"),
                                DEFAULT_LETHAL_HURT
                        ))
                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.1, 2048.0))
                                .executes(context -> hurtPlayers(
                                        context.getSource(),
                                        EntityArgument.m_91477_(context, "targets"),
                                        DoubleArgumentType.getDouble(context, "amount")
                                ))
                        )
                );

        dispatcher.register(
                Commands.m_82127_("extrahearts")
                        .then(setHealthSubCommand)
                        .then(killSubCommand)
                        .then(reviveSubCommand)
                        .then(resetheartsSubCommand)
                        .then(hurtSubCommand)
        );
    }

    // /extrahearts sethealth - Restore players and set their max health to a given number of hearts
    private static int setHealth(CommandSourceStack source, Collection<ServerPlayer> targets, double hearts) {
        // Hearts are scaled by HeartDefinitions.HP_PER_HEART to get the base max-health value for
        // each target.
        double baseHp = hearts * HeartDefinitions.HP_PER_HEART;
        int changed = 0;
        for (ServerPlayer p : targets) {
            adminRestorePlayer(p, baseHp);
            // The feedback shows the requested heart count, not the computed health value.
            source.m_288197_(() ->
                    Component.m_237110_("command.extrahearts.sethealth.success",
                            p.m_6302_(), hearts), true);
            changed++;
        }
        return changed;
    }

    // /extrahearts kill - Emulate a hardcore-lite death
    private static int killPlayers(CommandSourceStack source, Collection<ServerPlayer> targets) {
        // When hardcore-lite is off, kill sends an error and returns 0 before touching any target.
        if (!Config.HARDCORE_LITE.get()) {
            source.m_81352_(Component.m_237115_("command.extrahearts.kill.disabled"));
            return 0;
        }

        int changed = 0;
        for (ServerPlayer targetPlayer : targets) {
            targetPlayer.m_6074_();
            source.m_288197_(() ->
                    Component.m_237110_("command.extrahearts.kill.success", targetPlayer.m_6302_()), true);
            changed++;
        }
        return changed;
    }

    // /extrahearts revive - Revive a spectator back to survival
    private static int revivePlayers(CommandSourceStack source, Collection<ServerPlayer> targets) {
        int changed = 0;
        // A positive STARTING_HEALTH is used; otherwise 20.0. With the config default of 0.0,
        // revive restores a base of 20.
        double baseHp = Config.STARTING_HEALTH.get() > 0.0 ? Config.STARTING_HEALTH.get() : 20.0;

        for (ServerPlayer p : targets) {
            adminRestorePlayer(p, baseHp);
            source.m_288197_(() ->
                    Component.m_237110_("command.extrahearts.revive.success", p.m_6302_()), true);
            changed++;
        }
        return changed;
    }

    // /extrahearts resethearts - Reset consumed hearts and remove their effects from players
    private static int resetHeartsForPlayers(CommandSourceStack source, Collection<ServerPlayer> targets) {
        int changed = 0;
        for (ServerPlayer targetPlayer : targets) {
            // resetHearts returns 0 when the max-health attribute is missing and 1 otherwise, so
            // only players actually reset are counted.
            int result = resetHearts(source, targetPlayer);
            if (result > 0) changed += result;
        }
        return changed;
    }

    private static int resetHearts(CommandSourceStack source, ServerPlayer targetPlayer) {
        AttributeInstance healthAttr = targetPlayer.m_21051_(Attributes.f_22276_);
        if (healthAttr == null) return 0;

        // After the edits, the compound is stored back under the same key. That way the edits
        // reach the persistent data whether or not this read returned the stored instance.
        CompoundTag forgeData = targetPlayer.getPersistentData().m_128469_("PlayerPersisted");

        // Reset the hearts consumed counter
        forgeData.m_128347_("extrahearts_hearts_consumed", 0.0);

        // Clear all heart "perks" flags (data-driven)
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            // Only definitions that carry a perk key contribute. Each key is passed to m_128473_
            // on the compound.
            def.perkKey().ifPresent(perkKey -> forgeData.m_128473_(perkKey));
        }

        targetPlayer.getPersistentData().m_128365_("PlayerPersisted", forgeData);

        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            // Each supplier builds a fresh instance only so its m_19544_ value can be read and
            // passed to the player's m_21195_.
            def.onConsumeEffect().ifPresent(effectSupplier -> {
                MobEffectInstance base = effectSupplier.get();
                targetPlayer.m_21195_(base.m_19544_());
            });
        }

        // Reset health to the default of 20.0
        double baseHp = 20.0;
        // Unlike revive, this always uses 20.0, ignoring STARTING_HEALTH, and it does not call
        // HealthUtil.clearDeathPenalty.
        healthAttr.m_22100_(baseHp);
        targetPlayer.m_21153_((float) baseHp);

        updatePermadeathFlag(targetPlayer, false);

        // Only players currently in spectator mode are switched to survival; other game modes are
        // left as they are.
        if (targetPlayer.f_8941_.m_9290_() == GameType.SPECTATOR) {
            targetPlayer.m_143403_(GameType.SURVIVAL);
        }

        // The perk set is recomputed from the tag just edited, so the client receives whatever
        // that tag now reports.
        ModMessages.sendToPlayer(new SyncPerksPacket(computeOwnedPerks(targetPlayer)), targetPlayer);

        source.m_288197_(() ->
                        Component.m_237110_("command.extrahearts.reset.success", targetPlayer.m_6302_()),
                true
        );
        return 1;
    }

    // /extrahearts hurt - Inflict damage to a player (lethal when no amount is given)
    private static int hurtPlayers(CommandSourceStack source, Collection<ServerPlayer> targets, double amount) {
        // NaN, infinite, zero and negative amounts get an error message and a result of 0, and no
        // one is damaged.
        if (!Double.isFinite(amount) || amount <= 0) {
            source.m_81352_(Component.m_237115_("command.extrahearts.hurt.invalid"));
            return 0;
        }

        // Example: amount 5.0 gives dmg 5.0 and lethal false, and the message shows "5.0". The
        // no-amount forms pass 100000.0, so lethal is true and the lethal key is used. The amount
        // argument stops at 2048, so only those forms report lethal.
        float dmg = (float) Math.min(amount, DEFAULT_LETHAL_HURT);
        boolean lethal = amount >= DEFAULT_LETHAL_HURT;
        int changed = 0;
        for (ServerPlayer targetPlayer : targets) {
            targetPlayer.m_6469_(targetPlayer.m_269291_().m_269264_(), dmg);
            source.m_288197_(() ->
                    Component.m_237110_(
                            lethal ? "command.extrahearts.hurt.lethal" : "command.extrahearts.hurt.success",
                            targetPlayer.m_6302_(),
                            lethal ? Component.m_237113_("lethal") : Component.m_237113_(String.valueOf(amount))
                    ), true);
            changed++;
        }
        return changed;
    }

    /**
     * Collects every defined perk key for which m_128471_ on the persisted compound returns true.
     */
    private static Set<String> computeOwnedPerks(ServerPlayer player) {
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        Set<String> perks = new HashSet<>();
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            def.perkKey().ifPresent(perkKey -> {
                if (forgeData.m_128471_(perkKey)) {
                    perks.add(perkKey);
                }
            });
        }
        return perks;
    }

    /**
     * The flag is written into PlayerPersisted and then sent to that player. resetHearts and
     * adminRestorePlayer both call this with false.
     */
    private static void updatePermadeathFlag(ServerPlayer player, boolean isDead) {
        CompoundTag forgeData = player.getPersistentData().m_128469_("PlayerPersisted");
        forgeData.m_128379_("extrahearts_permadeath", isDead);
        player.getPersistentData().m_128365_("PlayerPersisted", forgeData);
        ModMessages.sendToPlayer(new SyncPermaDeathPacket(isDead), player);
    }

    /**
     * Returns before changing anything when the max-health attribute instance is null. Otherwise
     * it clears the permadeath flag and syncs it, switches a spectator to survival, and clears the
     * death penalty before setting the new base.
     */
    private static void adminRestorePlayer(ServerPlayer player, double baseHp) {
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp == null) return;

        updatePermadeathFlag(player, false);

        if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
            player.m_143403_(GameType.SURVIVAL);
        }

        HealthUtil.clearDeathPenalty(player);

        // The base value is written before the m_21153_ call, so that call runs after the
        // attribute has been updated.
        hp.m_22100_(baseHp);
        player.m_21153_(player.m_21233_());
    }

}

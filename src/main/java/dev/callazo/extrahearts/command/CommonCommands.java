/*
 * Builds the "extrahearts" Brigadier command tree and runs its five subcommands (sethealth, kill,
 * revive, reset, hurt) against the server's player data. Each subcommand passes a level-2 requires
 * check on the source and works either on the source's own entity or on a "targets" selector. Each
 * handler loops over its targets, skips players by the PlatformHooks perma-dead flag (revive
 * inverts the check) and counts changed and blocked players. It reports all blocked players in one
 * error message and returns the changed count as the command result. sethealth and revive share
 * adminRestorePlayer, while reset has its own path, and both paths end by pushing three sync
 * payloads through the caller-supplied PacketSender.
 */
package dev.callazo.extrahearts.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.core.CommonEventLogic;
import dev.callazo.extrahearts.core.HealthUtil;
import dev.callazo.extrahearts.core.HeartDefinitions;
import dev.callazo.extrahearts.network.SyncExtraHeartCountPayload;
import dev.callazo.extrahearts.network.SyncPerksPayload;
import dev.callazo.extrahearts.network.SyncPermaDeathPayload;
import dev.callazo.extrahearts.platform.PlatformHooks;
import dev.callazo.extrahearts.util.PlayerDebug;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1324;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8710;

/**
 * Platform-agnostic command registration. Callers invoke {@link #register(CommandDispatcher, PacketSender)}
 * and provide a packet sender implementation.
 */
public final class CommonCommands {

    /**
     * Damage used when hurt gets no amount, and also the upper clamp in hurtPlayers, where amounts
     * at or above it are labelled lethal in the feedback.
     */
    private static final float DEFAULT_LETHAL_HURT = 100_000f;

    /** Sends an S2C payload to the target player. */
    @FunctionalInterface
    public interface PacketSender {
        /**
         * The loader-specific caller supplies this, so the class needs no platform networking API;
         * it is called once per payload per player.
         */
        void sendToPlayer(class_3222 player, class_8710 packet);
    }

    private CommonCommands() {
    }

    /**
     * Registers the `extrahearts` command tree using the provided packet sender.
     *
     * @param dispatcher command dispatcher
     * @param send loader-specific packet sender (per player)
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, PacketSender send) {
        // Brigadier rejects hearts outside 1.0 to 1024.0 while parsing, so setHealth never
        // receives zero, negative or huge values.
        LiteralArgumentBuilder<class_2168> setHealthSubCommand = class_2170.method_9247("sethealth")
                .requires(src -> src.method_9259(2))
                .then(
                        class_2170.method_9244("targets", class_2186.method_9308())
                                .then(
                                        class_2170.method_9244("hearts", DoubleArgumentType.doubleArg(1.0, 1024.0))
                                                .executes(ctx -> setHealth(ctx.getSource(), class_2186.method_9312(ctx, "targets"), DoubleArgumentType.getDouble(ctx, "hearts"), send))
                                )
                );
        // Without a targets argument, kill, revive, reset and hurt act on method_9207 of the
        // source, wrapped in a one-element list.
        LiteralArgumentBuilder<class_2168> killSubCommand = class_2170.method_9247("kill")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> killPlayers(ctx.getSource(), List.of(ctx.getSource().method_9207())))
                .then(
                        class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> killPlayers(ctx.getSource(), class_2186.method_9312(ctx, "targets")))
                );
        LiteralArgumentBuilder<class_2168> reviveSubCommand = class_2170.method_9247("revive")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> revivePlayers(ctx.getSource(), List.of(ctx.getSource().method_9207()), send))
                .then(
                        class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> revivePlayers(ctx.getSource(), class_2186.method_9312(ctx, "targets"), send))
                );

        // Reset player progression (hearts+perks), excluding perma-death
        LiteralArgumentBuilder<class_2168> resetSubCommand = class_2170.method_9247("reset")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> resetPlayers(ctx.getSource(), List.of(ctx.getSource().method_9207()), send))
                .then(
                        class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> resetPlayers(ctx.getSource(), class_2186.method_9312(ctx, "targets"), send))
                );

        // Developer helper: hurt players (lethal by default).
        LiteralArgumentBuilder<class_2168> hurtSubCommand = class_2170.method_9247("hurt")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> hurtPlayers(ctx.getSource(), List.of(ctx.getSource().method_9207()), DEFAULT_LETHAL_HURT))
                .then(
                        class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> hurtPlayers(ctx.getSource(), class_2186.method_9312(ctx, "targets"), DEFAULT_LETHAL_HURT))
                                .then(
                                        class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.1, 2048.0))
                                                .executes(ctx -> hurtPlayers(ctx.getSource(), class_2186.method_9312(ctx, "targets"), DoubleArgumentType.getDouble(ctx, "amount")))
                                )
                );

        // The five subcommands are only reachable under this root literal; a subcommand built
        // above but not chained here would never be registered.
        dispatcher.register(class_2170.method_9247("extrahearts")
                .then(setHealthSubCommand)
                .then(killSubCommand)
                .then(reviveSubCommand)
                .then(resetSubCommand)
                .then(hurtSubCommand));
    }

    private static int setHealth(class_2168 source, Collection<class_3222> targets, double hearts, PacketSender send) {
        // Converts the requested hearts into the hit-point value for the base attribute by
        // multiplying by HP_PER_HEART.
        double baseHp = hearts * HeartDefinitions.HP_PER_HEART;
        int changed = 0;
        int blocked = 0;
        for (class_3222 p : targets) {
            if (PlatformHooks.isPermaDead(p)) {
                ++blocked;
                continue;
            }
            adminRestorePlayer(p, baseHp, send);
            PlayerDebug.logPlayerState("HEALTH", p);
            // Feedback is sent once per changed player and quotes the requested hearts, not the
            // derived hit points.
            source.method_9226(() -> class_2561.method_43469("command.extrahearts.sethealth.success", hearts), true);
            ++changed;
        }
        // Skipped players are summarised in a single error with their count rather than one
        // message each.
        if (blocked > 0) {
            source.method_9213(class_2561.method_43469("command.extrahearts.dead.unavailable", blocked));
        }
        // Returns 0 when every target is perma-dead, so the command reports no effect.
        return changed;
    }

    private static int killPlayers(class_2168 source, Collection<class_3222> targets) {
        int changed = 0;
        int blocked = 0;
        for (class_3222 p : targets) {
            // Perma-dead players are left alone and only counted for the summary error.
            if (PlatformHooks.isPermaDead(p)) {
                ++blocked;
                continue;
            }
            p.method_5768();
            source.method_9226(() -> class_2561.method_43471("command.extrahearts.kill.success"), true);
            ++changed;
        }
        if (blocked > 0) {
            source.method_9213(class_2561.method_43469("command.extrahearts.dead.unavailable", blocked));
        }
        return changed;
    }

    private static int revivePlayers(class_2168 source, Collection<class_3222> targets, PacketSender send) {
        int changed = 0;
        int blocked = 0;
        // Revive takes its health from the configured starting value instead of an argument. The
        // hearts shown in feedback are rounded: for example, baseHp 21 with HP_PER_HEART 2 gives
        // 10.5, which rounds to 11.
        double baseHp = ConfigState.getStartingHealthHp();
        int hearts = (int)Math.round(baseHp / HeartDefinitions.HP_PER_HEART);
        for (class_3222 p : targets) {
            // Inverted check: only perma-dead players are revived; living players are counted as
            // blocked and reported with the "undead" message.
            if (!PlatformHooks.isPermaDead(p)) {
                ++blocked;
                continue;
            }
            adminRestorePlayer(p, baseHp, send);
            PlayerDebug.logPlayerState("REVIVE", p);
            source.method_9226(() -> class_2561.method_43469("command.extrahearts.revive.success", hearts), true);
            ++changed;
        }
        if (blocked > 0) {
            source.method_9213(class_2561.method_43469("command.extrahearts.undead.unavailable", blocked));
        }
        return changed;
    }

    private static int resetPlayers(class_2168 source, Collection<class_3222> targets, PacketSender send) {
        int changed = 0;
        int blocked = 0;
        for (class_3222 player : targets) {
            if (PlatformHooks.isPermaDead(player)) {
                ++blocked;
                continue;
            }
            int result = CommonCommands.reset(source, player, send);
            // reset returns 0 when the player lacks the attribute, so that player counts neither
            // as changed nor as blocked.
            if (result <= 0) continue;
            changed += result;
        }
        if (blocked > 0) {
            source.method_9213(class_2561.method_43469("command.extrahearts.dead.unavailable", blocked));
        }
        return changed;
    }

    /**
     * Reset zeroes the heart counter, clears death-lost hearts and the perk flag of each HeartDef
     * that has a perk key, and removes each def's consume effect. Unlike adminRestorePlayer, it
     * does not change the perma-dead flag, because resetPlayers has already filtered perma-dead
     * players out.
     */
    private static int reset(class_2168 source, class_3222 player, PacketSender send) {
        class_1324 attr = player.method_5996(class_5134.field_23716);
        if (attr == null) {
            return 0;
        }
        PlatformHooks.setHeartsConsumed(player, 0);
        PlatformHooks.clearDeathLostHearts(player);
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            def.perkKey().ifPresent(key -> PlatformHooks.clearPerkFlag(player, key));
        }
        for (HeartDefinitions.HeartDef def : HeartDefinitions.ALL) {
            def.onConsumeEffect().ifPresent(effectSupplier -> {
                // The supplier is called only to learn which effect to remove; the created
                // instance is then discarded.
                class_1293 base = effectSupplier.get();
                player.method_6016(base.method_5579());
            });
        }
        HealthUtil.clearDeathPenalty(player);
        // The base is fixed at 20.0 here rather than the configured starting health used by
        // revive. It is set before health so that method_6063 already returns the new maximum.
        attr.method_6192(20.0);
        player.method_6033(player.method_6063());
        send.sendToPlayer(player, new SyncPermaDeathPayload(false));
        // Perks are computed after the flags are cleared, so the client receives the reset state.
        send.sendToPlayer(player, new SyncPerksPayload(CommonEventLogic.computeOwnedPerks(player)));
        // The count is sent as 0 to match setHeartsConsumed(player, 0) above.
        send.sendToPlayer(player, new SyncExtraHeartCountPayload(0));
        PlayerDebug.logPlayerState("RESET", player);
        source.method_9226(() -> class_2561.method_43471("command.extrahearts.reset.success"), true);
        return 1;
    }

    private static int hurtPlayers(class_2168 source, Collection<class_3222> targets, double amount) {
        // This guard covers the default path and non-finite input; typed amounts are already
        // limited to 0.1 to 2048.0 by Brigadier.
        if (!Double.isFinite(amount) || amount <= 0.0) {
            source.method_9213(class_2561.method_43471("command.extrahearts.hurt.invalid"));
            return 0;
        }
        // Example: a typed 2048 gives dmg 2048 with lethal false, while the default 100000 gives
        // dmg 100000 with lethal true. Typed amounts therefore never reach the lethal label.
        float dmg = (float)Math.min(amount, DEFAULT_LETHAL_HURT);
        boolean lethal = amount >= DEFAULT_LETHAL_HURT;
        int changed = 0;
        int blocked = 0;
        for (class_3222 p : targets) {
            if (PlatformHooks.isPermaDead(p)) {
                ++blocked;
                continue;
            }
            // Health and the two timer fields are captured before and after method_5643 so the
            // feedback shows whether and how the damage landed.
            float before = p.method_6032();
            int invulnBefore = p.field_6008;
            int hurtTimeBefore = p.field_6235;
            boolean ok = p.method_5643(p.method_48923().method_48830(), dmg);
            float after = p.method_6032();
            int invulnAfter = p.field_6008;
            int hurtTimeAfter = p.field_6235;
            source.method_9226(() -> class_2561.method_43470("[Hearts] Hurt=" + (lethal ? "lethal" : amount) + " applied=" + ok + " health " + before + "->" + after + " invuln " + invulnBefore + "->" + invulnAfter + " hurtTime " + hurtTimeBefore + "->" + hurtTimeAfter), true);
            PlayerDebug.logPlayerState("HURT(applied=" + ok + ")", p);
            // A rejected hit is still reported and logged, but it is not counted as changed.
            if (!ok) continue;
            ++changed;
        }
        if (blocked > 0) {
            source.method_9213(class_2561.method_43469("command.extrahearts.dead.unavailable", blocked));
        }
        return changed;
    }

    /**
     * Shared by sethealth and revive. It returns without effect if the attribute is missing, and
     * it keeps consumed hearts and perks while restoring health.
     */
    private static void adminRestorePlayer(class_3222 player, double baseHp, PacketSender send) {
        class_1324 attr = player.method_5996(class_5134.field_23716);
        if (attr == null) {
            return;
        }
        // The flag is cleared first so that later reads, such as computeOwnedPerks and the sync
        // payloads, see the player as not perma-dead.
        PlatformHooks.setPermaDead(player, false);
        PlatformHooks.clearDeathLostHearts(player);
        // Only a player whose mode is field_9219 is switched to field_9215; other modes are kept.
        if (player.field_13974.method_14257() == class_1934.field_9219) {
            player.method_7336(class_1934.field_9215);
        }
        player.method_14224(player);
        HealthUtil.clearDeathPenalty(player);
        // Base health comes from the caller, so sethealth and revive can share this path with
        // different values.
        attr.method_6192(baseHp);
        player.method_6033(player.method_6063());
        send.sendToPlayer(player, new SyncPermaDeathPayload(false));
        send.sendToPlayer(player, new SyncPerksPayload(CommonEventLogic.computeOwnedPerks(player)));
        // Unlike reset, this sends the stored heart count, because restoring a player does not
        // clear consumed hearts.
        send.sendToPlayer(player, new SyncExtraHeartCountPayload(PlatformHooks.getHeartsConsumed(player)));
    }
}

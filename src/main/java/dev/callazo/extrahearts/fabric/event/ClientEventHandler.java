package dev.callazo.extrahearts.fabric.event;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.core.HeartDefinitions;
import dev.callazo.extrahearts.data.ClientState;
import dev.callazo.extrahearts.packs.PackToggles;
import dev.callazo.extrahearts.registry.ModItems;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_124;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_339;
import net.minecraft.class_4174;
import net.minecraft.class_418;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_9334;

/**
 * Fabric client-side handler for:
 * - Client-side use checks for heart items and the target item
 * - Showing the generic hearts tooltip on the target item
 * - Adjusting death screen buttons (add Spectate, hide Respawn)
 * - Performing a one-time data pack sync check on the client
 */
public final class ClientEventHandler {
    /** Lang key for the generic hearts tooltip line. */
    private static final String GENERIC_HEARTS_KEY = "item.extrahearts.generic.hearts";

    private ClientEventHandler() {}

    // One-time flag for the pack sync check
    private static boolean didInitialPackSync = false;
    /**
     * Registers client-only Fabric event listeners.
     */
    public static void init() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Only care on client
            if (!world.field_9236) {
                // Off the client side this listener passes everything; the server side has its own
                // listener.
                return class_1271.method_22430(player.method_5998(hand));
            }

            class_1799 stack = player.method_5998(hand);
            if (stack.method_7960()) return class_1271.method_22430(stack);
            class_1792 item = stack.method_7909();

            class_1792 targetItem = ConfigState.getTargetItem();
            boolean isTarget = targetItem != null && stack.method_31574(targetItem);

            // Check if we're at max hearts
            boolean maxReachedClient = ClientState.getHeartsConsumed() >= ConfigState.getMaxHeartsAllowed();

            // The repeat-perk block is checked before target handling; the helper returns false
            // for the target, so a target is never blocked here.
            if (shouldBlockRepeatPerkConsumeClient(stack, isTarget)) {
                ConfigState.getHeartDef(item)
                        .flatMap(HeartDefinitions.HeartDef::perkKey)
                        .ifPresent(perkKey -> {
                            // The use is blocked whether or not a perk key is present; the key
                            // only decides whether a debug line is written.
                            if (ClientState.markPerkWarningShown(perkKey)) {
                                LogHandler.debug("Blocked repeat consume (client): player=" + player.method_5477().getString()
                                        + " item=" + item);
                            }
                        });
                return class_1271.method_22431(stack);
            }

            if (isTarget) {
                // Let a target that isn't one of our heart items start being eaten at full hunger,
                // unless max hearts is already reached.
                if (!ModItems.isExtraHeartsHeartItem(item) && !maxReachedClient) {
                    forceHungerToAllowStart(player, stack);
                }
                return class_1271.method_22430(stack);
            }

            // Do NOT block other items; server will enforce authoritatively.
            return class_1271.method_22430(stack);
        });


        ItemTooltipCallback.EVENT.register((stack, context, flag, tooltip) -> {
            if (stack == null || stack.method_7960()) return;

            class_1792 target = ConfigState.getTargetItem();
            if (target == null || target == class_1802.field_8162) return;
            if (!stack.method_31574(target)) return;

            // Skip items from our own namespace.
            class_2960 id = stack.method_41409().method_40230()
                    .map(class_5321::method_29177)
                    .orElse(null);
            // Items in our own namespace get no generic line even when they are the target; an
            // item without a registry key is not excluded.
            if (id != null && "extrahearts".equals(id.method_12836())) return;

            // Skip if the generic hearts line is already present.
            for (class_2561 line : tooltip) {
                // The check is by translation key, so the guard works whatever language the line
                // is shown in.
                if (line != null && line.method_10851() instanceof class_2588 ttc
                        && GENERIC_HEARTS_KEY.equals(ttc.method_11022())) {
                    return;
                }
            }

            // Insert before the mod-name footer if present.
            // Fallback: append at end.
            class_2561 add = class_2561.method_43471(GENERIC_HEARTS_KEY).method_27692(class_124.field_1065);
            int footerIdx = findModNameFooterIndex(stack, tooltip);
            // Inserting at the footer index pushes the footer down, so the new line sits directly
            // above it.
            if (footerIdx >= 0) {
                tooltip.add(footerIdx, add);
            } else {
                tooltip.add(add); // fallback at end
            }
        });
        // --- Death screen button behavior for perma-dead players ---
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Players who are not perma-dead see the death screen unchanged.
            if (!ClientState.isPermaDead()) {
                return;
            }

            // The confirm dialogs are matched by class name, so they get the same button treatment
            // as the death screen itself.
            boolean isDeathRelated = (screen instanceof class_418) || isDeathConfirmScreen(screen);
            if (!isDeathRelated) {
                return;
            }

            // Hide "Respawn"/"Revive"-like button and put a Spectate button in its place
            for (class_339 widget : Screens.getButtons(screen)) {
                if (!(widget instanceof class_4185 button)) continue;
                if (!isRespawnButton(button)) continue;

                // The respawn button stays in the widget list and is switched off rather than
                // removed.
                button.field_22764 = false;
                button.field_22763 = false;

                // Matched by the spectate translation text, so a screen that is initialised again
                // keeps a single Spectate button.
                boolean alreadyAdded = Screens.getButtons(screen).stream()
                        .filter(w -> w instanceof class_4185)
                        .map(w -> (class_4185) w)
                        .anyMatch(b -> b.method_25369().equals(
                                class_2561.method_43471("button.extrahearts.deathScreen.spectate")
                        ));

                if (!alreadyAdded) {
                    class_4185 spectateButton = class_4185.method_46430(
                            class_2561.method_43471("button.extrahearts.deathScreen.spectate"),
                            btn -> {
                                // The screen is closed only when a local player exists.
                                if (class_310.method_1551().field_1724 != null) {
                                    class_310.method_1551().field_1724.method_7331();
                                    class_310.method_1551().method_1507(null);
                                }
                            }
                    ).method_46433(button.method_46426(), button.method_46427())
                            .method_46437(button.method_25368(), button.method_25364())
                            .method_46431();

                    Screens.getButtons(screen).add(spectateButton);
                }
                // Only the first respawn-like button is replaced.
                break;
            }
        });
        // --- One-time pack sync check, delayed until the core pack is enabled ---
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (didInitialPackSync) return;

            class_3283 repo = class_310.method_1551().method_1520();
            // Until the core pack shows up, the repository is rescanned on every client tick;
            // after that this listener returns at once.
            repo.method_14445();

            boolean hasCore = repo.method_29206().stream()
                    .anyMatch(id -> id.contains("extrahearts:hardcore_hearts_pack"));
            if (!hasCore) return;

            // The flag is set before the update runs, so if updatePackStatusClient throws, the
            // check is not attempted again this session.
            didInitialPackSync = true;
            PackToggles.updatePackStatusClient();
        });

    }
    /**
     * Whether the given screen is a confirmation dialog related to death-screen actions.
     */
    private static boolean isDeathConfirmScreen(class_437 screen) {
        String className = screen.getClass().getName();

        return className.contains("DeathScreen$TitleScreenConfirmScreen") ||
                className.contains("DeathScreen$TitleConfirmScreen");
    }
    /**
     * Whether the given button is the "Respawn"/"Revive" button on the death screen.
     */
    private static boolean isRespawnButton(class_4185 button) {
        class_2561 msg = button.method_25369();
        if (msg.method_10851() instanceof class_2588 t) {
            String key = t.method_11022();
            // Known keys are checked first; the text fallback also catches any button whose
            // lowercased label contains "respawn" or "revive".
            if (key.equals("gui.respawn") ||
                    key.equals("button.extrahearts.deathScreen.respawn")) {
                return true;
            }
        }
        String plainText = msg.getString().toLowerCase();
        return plainText.contains("respawn") || plainText.contains("revive");
    }

    private static void forceHungerToAllowStart(class_1657 player, class_1799 stack) {
        class_4174 food = stack.method_57824(class_9334.field_50075);
        if (food == null) return;
        // Items that can always be eaten already start at full hunger, so hunger is not touched.
        if (food.comp_2493()) return;

        // If already missing hunger, vanilla will allow use
        if (player.method_7344().method_7586() >= 20) {
            player.method_7344().method_7580(19);
            LogHandler.debug("Client: forcing hunger to 19 to allow starting use of " + stack);
        }
    }


    /**
     * Client-side check for UseItemCallback.
     * Returns true if the item is not the target, its heart definition blocks repeat consumes,
     * and the player already has its perk.
     *
     * The server runs its own check.
     */
    private static boolean shouldBlockRepeatPerkConsumeClient(class_1799 stack, boolean isTarget) {
        if (isTarget) return false;

        class_1792 item = stack.method_7909();

        var defOpt = ConfigState.getHeartDef(item);
        if (defOpt.isEmpty()) return false;

        var def = defOpt.get();
        // Both the blocking flag and a perk key are needed; a definition without a perk key never
        // blocks.
        if (!def.blocksRepeatConsume() || def.perkKey().isEmpty()) return false;

        String perkKey = def.perkKey().get();
        return ClientState.hasPerk(perkKey);
    }

    /**
     * Finds the tooltip index that should be treated as the "mod name" footer line.
     *
     * Notes:
     * - The mod name is the display name from the metadata of the mod owning the item's namespace.
     * - We locate the last line that looks like a mod-name footer; the caller
     *   inserts the custom tooltip line immediately before it.
     * - Returns -1 if the name can't be resolved or no such line exists.
     */
    private static int findModNameFooterIndex(class_1799 stack, List<class_2561> tooltip) {
        var id = stack.method_41409().method_40230().map(class_5321::method_29177).orElse(null);
        if (id == null) return -1;

        String namespace = id.method_12836();

        // Use the actual mod display name from metadata (supports add-on mods).
        String modName = FabricLoader.getInstance().getModContainer(namespace)
                .map(ModContainer::getMetadata)
                .map(ModMetadata::getName)
                .orElse(null);

        // No mod container for the namespace, or a blank display name, gives -1 and the caller
        // appends at the end.
        if (modName == null || modName.isEmpty()) {
            return -1;
        }

        // The search runs from the end, so the last matching line wins when the mod name also
        // appears earlier.
        for (int i = tooltip.size() - 1; i >= 0; i--) {
            var line = tooltip.get(i);
            if (line == null) continue;

            String plain = line.getString().trim();

            // Common footer patterns:
            // - "Mod Name"
            // - "... Mod Name"
            // - "...[Mod Name]"
            // - "...: Mod Name"
            if (plain.equals(modName)
                    || plain.endsWith(" " + modName)
                    || plain.endsWith("[" + modName + "]")
                    || plain.endsWith(": " + modName)) {
                return i;
            }
        }
        return -1;
    }
}

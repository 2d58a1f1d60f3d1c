/*
 * Client-side hooks that react to perma-death, pack availability and the configured heal item.
 * While ClientState reports perma-death, screen init swaps the respawn button on death screens for
 * a spectate button. The tick handler polls the pack repository until the hardcore hearts pack
 * appears, then syncs the pack toggles once. The tooltip handler tags the configured target item
 * with a generic hearts line when that item belongs to another namespace.
 */
package dev.callazo.extrahearts.neoforge.event;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.data.ClientState;
import dev.callazo.extrahearts.packs.PackToggles;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class ClientEventHandler {

    private static final String GENERIC_HEARTS_KEY = "item.extrahearts.generic.hearts";
    /**
     * Static, so the one-time sync is shared by every instance and lasts for the whole client
     * session.
     */
    private static boolean didInitialPackSync = false; // client-only

    /**
     * When the player is perma-dead, hides the respawn button on death-related
     * screens and puts a spectate button in its place.
     */
    @SubscribeEvent
    public void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();

        if (!ClientState.isPermaDead()) return;

        // The nested confirm screens are matched by class name, so they get the same treatment as
        // the DeathScreen itself.
        String className = screen.getClass().getName();
        boolean isDeathRelated = screen instanceof DeathScreen
                || className.contains("DeathScreen$TitleScreenConfirmScreen")
                || className.contains("DeathScreen$TitleConfirmScreen");
        if (!isDeathRelated) return;

        for (GuiEventListener listener : event.getListenersList()) {
            if (listener instanceof Button button && isRespawnButton(button)) {
                button.visible = false;
                button.active = false;

                // Screen init runs again on resize, so this check stops a second spectate button
                // from being added.
                boolean alreadyAdded = event.getListenersList().stream()
                        .anyMatch(l -> l instanceof Button b
                                && b.getMessage().equals(Component.translatable("button.extrahearts.deathScreen.spectate")));

                if (!alreadyAdded) {
                    Button spectateButton = Button.builder(
                            Component.translatable("button.extrahearts.deathScreen.spectate"),
                            btn -> {
                                if (Minecraft.getInstance().player != null) {
                                    Minecraft.getInstance().player.respawn();
                                    Minecraft.getInstance().setScreen(null);
                                }
                            }).pos(button.getX(), button.getY())
                            .size(button.getWidth(), button.getHeight())
                            .build();
                    event.addListener(spectateButton);
                }

                // Only the first matching respawn button is replaced.
                break;
            }
        }
    }

    /**
     * Syncs the client pack state once the hardcore hearts pack shows up
     * in the PackRepository.
     */
    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        if (didInitialPackSync) return; // only attempt until our pack is registered

        PackRepository repo = Minecraft.getInstance().getResourcePackRepository();
        // Reloading refreshes the available ids on each tick until the pack is found.
        repo.reload();

        // Uses contains rather than equals, so any id that includes this text counts.
        boolean hasCore = repo.getAvailableIds().stream()
                .anyMatch(id -> id.contains("extrahearts:hardcore_hearts_pack"));

        if (!hasCore) return; // try again next tick

        didInitialPackSync = true;
        PackToggles.updatePackStatusClient();
    }

    /** Utility: Detect respawn buttons using gui.respawn + fallback checks. */
    private static boolean isRespawnButton(Button button) {
        // Translation keys are checked first; the lowercase text check then catches buttons whose
        // label is literal or uses another key.
        Component msg = button.getMessage();

        if (msg.getContents() instanceof TranslatableContents t) {
            String key = t.getKey();
            if (key.equals("gui.respawn") || key.equals("button.extrahearts.deathScreen.respawn")) {
                return true;
            }
        }

        // For example, a literal label "Revive Now" becomes "revive now" and matches.
        String plainText = msg.getString().toLowerCase();
        return plainText.contains("respawn") || plainText.contains("revive");
    }

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        final ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) return;

        // A null or air target means no usable item is configured, so nothing is added.
        final Item target = ConfigState.getTargetItem();
        if (target == null || target == Items.AIR) return;
        if (!stack.is(target)) return;

        final ResourceLocation id = stack.getItemHolder()
                .unwrapKey()
                .map(ResourceKey::location)
                .orElse(null);
        // Items from this mod's own namespace are skipped; only foreign items, such as a vanilla
        // food set as the target, get the line.
        if (id != null && "extrahearts".equals(id.getNamespace())) return;

        List<Component> tooltip = event.getToolTip();
        // Returning when the key is already present keeps the line from appearing twice in the
        // list.
        for (Component c : tooltip) {
            if (c != null && c.getContents() instanceof TranslatableContents tc &&
                    GENERIC_HEARTS_KEY.equals(tc.getKey())) {
                return;
            }
        }

        event.getToolTip().add(Component.translatable(GENERIC_HEARTS_KEY)
                .withStyle(ChatFormatting.GOLD));
    }
}

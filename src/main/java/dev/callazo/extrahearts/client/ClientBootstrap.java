package dev.callazo.extrahearts.client;

import dev.callazo.extrahearts.ClientData;
import dev.callazo.extrahearts.ClientEventHandler;
import dev.callazo.extrahearts.Config;
import dev.callazo.extrahearts.LogHandler;
import dev.callazo.extrahearts.compat.jei.ExtraHeartsJeiPlugin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

public final class ClientBootstrap {
    private static boolean loggedCompatDetection = false;

    private ClientBootstrap() {}

    public static void registerForgeEvents() {
        // Register client Forge event listeners
        MinecraftForge.EVENT_BUS.register(ClientEventHandler.class);
    }

    /**
     * Runs as a task handed to the client's execute. The static flag is only read and set inside
     * this task, so detection is logged once per session.
     */
    public static void updatePackStatus() {
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            PackRepository repo = mc.m_91099_();
            repo.m_10506_();
            // Edits go to this local copy. The repository only sees them through the call at the
            // end, and only when something changed.
            List<String> selectedPacks = new ArrayList<>(repo.m_10523_());

            final String extraHeartsPack = "extrahearts_hardcore";
            final String compatPack = "extrahearts_compat_hardcore";

            boolean hardcoreEnabled = Config.HARDCORE_LITE.get();

            boolean colorfulLoaded = ModList.get().isLoaded("colorfulhearts");
            boolean overflowingLoaded = ModList.get().isLoaded("overflowingbars");

            // Checks the packs the repository knows about, not only the selected ones.
            boolean compatPackExists = repo.m_10514_().contains(compatPack);
            if (!loggedCompatDetection) {
                if (colorfulLoaded) {
                    LogHandler.debug("Colorful Hearts detected \u2013 enabling Extra Hearts compatibility pack.");
                } else {
                    LogHandler.debug("Colorful Hearts not detected.");
                }
                if (overflowingLoaded) {
                    LogHandler.debug("Overflowing Bars detected \u2013 enabling Extra Hearts compatibility pack.");
                } else {
                    LogHandler.debug("Overflowing Bars not detected.");
                }
                loggedCompatDetection = true;
            }

            // If a supported compat mod is present and Hardcore is ON, we want the compat overrides above.
            boolean wantCompat = hardcoreEnabled && (colorfulLoaded || overflowingLoaded);

            boolean changed = false;

            if (wantCompat && !compatPackExists) {
                LogHandler.warn("Compatibility pack detected but override pack '" + compatPack + "' was not found.");
            }

            // Ensure expected states: base off => off; base on => on; compat state only matters if base is ON.
            changed |= ensurePack(selectedPacks, extraHeartsPack, hardcoreEnabled);
            // Compat is only wanted while Hardcore Lite is on, so turning Hardcore off removes
            // both packs.
            changed |= ensurePack(selectedPacks, compatPack, wantCompat);
            // Runs after both ensurePack calls as a final guard: the compat pack never stays
            // selected without the base pack.
            changed |= ensurePackPair(selectedPacks, extraHeartsPack, compatPack);

            if (hardcoreEnabled) {
                // Move compat then base to the back, so base ends up last
                if (wantCompat) {
                    // Selected order decides which pack wins on conflicts. For example, [vanilla,
                    // compat, base] puts base over compat.
                    changed |= pinToBack(selectedPacks, List.of(compatPack, extraHeartsPack));
                } else {
                    changed |= pinToBack(selectedPacks, List.of(extraHeartsPack));
                }
            }

            if (changed) {
                // These two calls run only when a step above reported a change.
                repo.m_10509_(selectedPacks);
                mc.m_91391_();
            }
        });
    }

    // Sync perma-death state to the client and refresh Death Screen button text/state
    public static void handlePermaDeathSync(boolean isDead) {
        // Set before re-initialising the screen so the rebuilt buttons read the new state.
        ClientData.setPermaDead(isDead);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof DeathScreen s) {
            // Force a re-layout by re-calling init using current window size
            s.m_6575_(mc, s.f_96543_, s.f_96544_);
        }
    }

    public static void refreshJeiVisibility() {
        ExtraHeartsJeiPlugin.refreshVisibility();
    }

    /**
     * Adds or removes one id to match enabled, and returns true only when the list was modified.
     * remove(Object) drops only the first occurrence.
     */
    private static boolean ensurePack(List<String> selectedPacks, String packId, boolean enabled) {
        boolean has = selectedPacks.contains(packId);
        if (enabled && !has) {
            selectedPacks.add(packId);
            return true;
        }
        if (!enabled && has) {
            selectedPacks.remove(packId);
            return true;
        }
        return false;
    }

    private static boolean ensurePackPair(List<String> selectedPacks, String corePack, String compatPack) {
        if (selectedPacks.contains(compatPack) && !selectedPacks.contains(corePack)) {
            selectedPacks.remove(compatPack);
            return true;
        }
        return false;
    }

    /**
     * Ensure that the given pack IDs are ADDED AT THE END of the list, in the given order.
     * Any existing entries for those IDs are removed first, so they end up at the back.
     * Returns true whenever at least one ID is given.
     */
    private static boolean pinToBack(List<String> selected, List<String> pinnedIdsInOrder) {
        // Removing first moves an id that is already present instead of duplicating it.
        boolean changed = false;

        // Remove any occurrences first
        for (String id : pinnedIdsInOrder) {
            if (selected.remove(id)) changed = true;
        }

        // Then append in the desired order
        for (String id : pinnedIdsInOrder) {
            selected.add(id);
            changed = true;
        }

        return changed;
    }
}

package dev.callazo.extrahearts.packs;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3283;

/**
 * Keeps the selected resource packs in sync with config and compatible mods.
 */
public final class PackToggles {
    private PackToggles() {}

    /** Built-in core pack. */
    public static final class_2960 CORE_PACK_RL =
            class_2960.method_60655("extrahearts", "hardcore_hearts_pack");

    /** Built-in compatibility pack, used when compatible mods are loaded. */
    public static final class_2960 COMPAT_PACK_RL =
            class_2960.method_60655("extrahearts", "compat_hardcore_hearts_pack");

    /**
     * Enables/disables packs based on config and installed compat mods.
     * Also ensures the core pack is ordered before the compat pack in the "selected" list.
     */
    public static void updatePackStatusClient() {
        // All repository work happens inside runOnClient, so this method touches the repository
        // only from there.
        PackPlatform.runOnClient(() -> {
            class_3283 repo = PackPlatform.getClientPackRepository();
            if (repo == null) return;

            repo.method_14445();

            final String coreId    = findRepoPackId(repo, CORE_PACK_RL);
            final String compatId  = findRepoPackId(repo, COMPAT_PACK_RL);

            // Without the core pack nothing is changed, including the compat pack.
            if (coreId == null) {
                LogHandler.debug("Core built-in pack not found in repository (yet).");
                return;
            }

            // An IllegalStateException from the config means it is not ready yet; the update is
            // skipped and the selection is left as it was.
            boolean hardcoreEnabled;
            try {
                hardcoreEnabled = ConfigState.isHardcoreLiteEnabled();
            } catch (IllegalStateException e) {
                LogHandler.debug("Config not ready; skipping pack update.");
                return;
            }

            // Compat is never wanted without hardcore mode, even when a compatible mod is loaded.
            final boolean wantCompat = hardcoreEnabled && CompatMods.isAnyLoaded();

            // This works on a copy; the repository and the options change only if a step below
            // reports a change.
            final List<String> selected = new ArrayList<>(repo.method_29210());
            boolean changed = false;

            changed |= ensurePack(selected, coreId, hardcoreEnabled);

            if (compatId != null) {
                // ensurePack appends to the end, so a newly added compat pack lands after core;
                // ensureBefore corrects an order that was already there.
                changed |= ensurePack(selected, compatId, wantCompat);
                // Compat depends on core: drop compat if core is not selected.
                changed |= ensurePackPair(selected, coreId, compatId);
                // Keep core ordered before compat
                changed |= ensureBefore(selected, coreId, compatId);
            } else if (wantCompat) {
                LogHandler.warn("Compatibility mods detected but compatibility pack not found in repository.");
            }

            // Skipping unchanged updates avoids a resource reload on every call. The repository is
            // set before the list is persisted and reloaded.
            if (changed) {
                repo.method_14447(selected);
                PackPlatform.persistSelectedResourcePacks(selected);
                PackPlatform.reloadResourcePacks();
            }
        });
    }

    /**
     * Matches by substring and the first hit wins. "extrahearts:hardcore_hearts_pack" does not
     * match the compat id, because that path has "compat_" right after the namespace.
     */
    private static String findRepoPackId(class_3283 repo, class_2960 packRl) {
        String needle = packRl.toString();
        for (String id : repo.method_29206()) {
            if (id.contains(needle)) return id;
        }
        return null;
    }

    private static boolean ensurePack(List<String> selected, String packId, boolean enabled) {
        boolean has = selected.contains(packId);
        if (enabled && !has) { selected.add(packId); return true; }
        // remove(Object) drops only the first occurrence of the id.
        if (!enabled && has) { selected.remove(packId); return true; }
        return false;
    }

    /** If compat is selected but core is not, drop compat (it depends on core). */
    private static boolean ensurePackPair(List<String> selected, String core, String compat) {
        if (selected.contains(compat) && !selected.contains(core)) {
            selected.remove(compat);
            return true;
        }
        return false;
    }

    /** Ensure 'packA' appears before 'packB' in the list, moving A to just before B if needed. */
    private static boolean ensureBefore(List<String> selected, String packA, String packB) {
        // Example: [compat, x, core] loses core and becomes [compat, x]; compat is at 0, so
        // inserting there gives [core, compat, x].
        int idxA = selected.indexOf(packA);
        int idxB = selected.indexOf(packB);
        if (idxA == -1 || idxB == -1) return false;
        if (idxA < idxB) return false; // already before
        // move A to just before B
        selected.remove(idxA);
        idxB = selected.indexOf(packB);
        selected.add(idxB, packA);
        return true;
    }
}

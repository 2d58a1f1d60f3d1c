/*
 * Holds one class_2487 per player UUID inside a single class_18 object that is fetched from a
 * level's data storage by get. The getOrCreate methods hand out the live per-player tag without
 * calling method_80, while the MarkDirty variants and remove call it after touching the map.
 * method_75 writes the map as a players list of uuid/data entries, and load rebuilds the map from
 * that list.
 */
package dev.callazo.extrahearts.platform.fabric;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import org.jetbrains.annotations.NotNull;

public final class ExtraHeartsSavedData extends class_18 {

    /**
     * The one name passed to method_17924, so every get on the same level resolves the same stored
     * object.
     */
    private static final String DATA_NAME = "extrahearts_playerdata";

    /** Map of player UUID -> compound tag where the mod stores its keys. */
    private final Map<UUID, class_2487> byPlayer = new HashMap<>();

    // ---------------------------------------------------------------------
    // Factory / Access
    // ---------------------------------------------------------------------

    public static ExtraHeartsSavedData get(class_3218 level) {
        // Persisted in the given level's data storage
        return level.method_17983().method_17924(
                new class_18.class_8645<>(
                        ExtraHeartsSavedData::new,
                        ExtraHeartsSavedData::load,
                        null
                ),
                DATA_NAME
        );
    }

    /** Get using the player's overworld (or level) storage. */
    public static ExtraHeartsSavedData get(class_3222 player) {
        // Looks up the level under class_1937.field_25179 on the player's server; if that is null,
        // the player's own level is used, whose store is separate.
        class_3218 overworld = player.field_13995.method_3847(class_1937.field_25179);
        return get(overworld != null ? overworld : player.method_51469());
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    /** Returns (and lazily creates) a custom persistent tag for a player UUID. */
    public class_2487 getOrCreate(UUID uuid) {
        // Creates and stores an empty tag on first use, so edits to the returned tag go straight
        // into the map entry.
        return byPlayer.computeIfAbsent(uuid, u -> new class_2487());
    }

    public class_2487 getOrCreate(class_3222 player) {
        return getOrCreate(player.method_5667());
    }

    /** Gets and marks dirty so the tag is written out on next save. */
    public class_2487 getOrCreateAndMarkDirty(UUID uuid) {
        class_2487 tag = byPlayer.computeIfAbsent(uuid, u -> new class_2487());
        // Called whether or not the tag was new, so fetching through this method always flags the
        // object.
        this.method_80();
        return tag;
    }

    public class_2487 getOrCreateAndMarkDirty(class_3222 player) {
        return getOrCreateAndMarkDirty(player.method_5667());
    }

    /** Removes a player entry. */
    public void remove(UUID uuid) {
        byPlayer.remove(uuid);
        // Called even when no entry existed for the UUID.
        this.method_80();
    }

    public void remove(class_3222 player) {
        remove(player.method_5667());
    }

    // ---------------------------------------------------------------------
    // Persistence
    // ---------------------------------------------------------------------

    @Override
    public @NotNull class_2487 method_75(@NotNull class_2487 tag, @NotNull class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, class_2487> e : byPlayer.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927("uuid", e.getKey());
            entry.method_10566("data", e.getValue().method_10553());
            list.add(entry);
        }
        // Written in HashMap iteration order, so the order of entries in the saved list is not
        // stable between saves.
        tag.method_10566("players", list);
        return tag;
    }

    public static @NotNull ExtraHeartsSavedData load(@NotNull class_2487 tag, @NotNull class_7225.class_7874 registries) {
        ExtraHeartsSavedData data = new ExtraHeartsSavedData();

        if (tag.method_10573("players", 9)) { // 9 = TAG_LIST
            class_2499 list = tag.method_10554("players", 10); // 10 = TAG_COMPOUND
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                // Entries without a uuid or a compound data tag are skipped silently; for a
                // duplicate uuid, the later entry replaces the earlier one.
                if (entry.method_25928("uuid") && entry.method_10573("data", 10)) {
                    UUID uuid = entry.method_25926("uuid");
                    class_2487 playerTag = entry.method_10562("data");
                    data.byPlayer.put(uuid, playerTag);
                }
            }
        }
        return data;
    }
}

/*
 * Keeps each player's extra-hearts state in an "extrahearts" compound nested in the
 * "PlayerPersisted" compound of the entity's persistent data. Every access, reads included, goes
 * through edit, which creates the root if absent, moves legacy top-level keys into it, applies the
 * change and writes both compounds back. A read can therefore modify the stored data. Missing keys
 * read as 0, 0.0 or false through CompoundTag's defaults, and the generic key methods share the
 * same root as the named fields.
 */
package dev.callazo.extrahearts.platform.neoforge;

import dev.callazo.extrahearts.platform.IPlatformHooks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** NeoForge implementation storing everything under PlayerPersisted["extrahearts"]. */
public final class NeoForgePlatformHooks implements IPlatformHooks {
    private static final String ROOT = "extrahearts";

    private static CompoundTag persisted(Player player) {
        // getCompound hands back a new empty tag when the key is absent, which is why edit always
        // puts the compound back afterwards.
        return player.getPersistentData().getCompound("PlayerPersisted");
    }
    private static CompoundTag getOrCreateRoot(CompoundTag persisted) {
        // Type id 10 is a compound tag, so a non-compound value under this key is replaced with an
        // empty compound.
        if (!persisted.contains(ROOT, 10)) persisted.put(ROOT, new CompoundTag());
        return persisted.getCompound(ROOT);
    }
    /**
     * Each legacy key is copied into the root and then removed from the outer compound, so its
     * migration happens only once.
     */
    private static void migrateIfNeeded(CompoundTag persisted, CompoundTag root) {
        // death-lost hearts
        if (persisted.contains("extrahearts_death_lost")) {
            root.putDouble("extrahearts_death_lost", persisted.getDouble("extrahearts_death_lost"));
            persisted.remove("extrahearts_death_lost");
        }
        // hearts consumed (store as int, floor legacy doubles)
        if (persisted.contains("extrahearts_hearts_consumed")) {
            double legacy = persisted.getDouble("extrahearts_hearts_consumed");
            // A legacy value of 3.7 becomes the int 3.
            root.putInt("extrahearts_hearts_consumed", (int) java.lang.Math.floor(legacy));
            persisted.remove("extrahearts_hearts_consumed");
        } else if (root.contains("extrahearts_hearts_consumed", 6)) {
            double legacyInRoot = root.getDouble("extrahearts_hearts_consumed");
            root.putInt("extrahearts_hearts_consumed", (int) java.lang.Math.floor(legacyInRoot));
        }
        // permadeath flag
        if (persisted.contains("extrahearts_permadeath")) {
            root.putBoolean("extrahearts_permadeath", persisted.getBoolean("extrahearts_permadeath"));
            persisted.remove("extrahearts_permadeath");
        }
    }
    /**
     * Order matters: migration must run before the edit so a legacy value can't overwrite the new
     * one, and both put calls reattach compounds that may have been freshly created.
     */
    private static void edit(Player player, RootEdit edit) {
        CompoundTag persisted = persisted(player);
        CompoundTag root = getOrCreateRoot(persisted);
        migrateIfNeeded(persisted, root);
        edit.apply(root);
        persisted.put(ROOT, root);
        player.getPersistentData().put("PlayerPersisted", persisted);
    }
    @FunctionalInterface
    private interface RootEdit { void apply(CompoundTag root); }
    private static CompoundTag read(Player player) {
        // A one-element array lets the lambda hand the root out, since a lambda can't assign a
        // local variable.
        CompoundTag[] out = new CompoundTag[1];
        edit(player, root -> out[0] = root);
        // The live root is returned, not a copy, so changing it changes the stored state.
        return out[0];
    }

    // Strongly-typed state
    @Override
    public double getDeathLostHearts(Player player) {
        return read(player).getDouble("extrahearts_death_lost");
    }
    @Override
    public void setDeathLostHearts(Player player, double value) {
        edit(player, root -> root.putDouble("extrahearts_death_lost", value));
    }
    @Override public void clearDeathLostHearts(Player player) {
        // Clearing writes 0.0 instead of removing the key; a read gives the same result either
        // way.
        edit(player, root -> root.putDouble("extrahearts_death_lost", 0.0));
    }
    @Override
    public int getHeartsConsumed(Player player) {
        return read(player).getInt("extrahearts_hearts_consumed");
    }
    @Override
    public void setHeartsConsumed(Player player, int value) {
        // Negative counts are clamped, so setting -3 stores 0.
        edit(player, root -> root.putInt("extrahearts_hearts_consumed", Math.max(0, value)));
    }
    @Override public boolean isPermaDead(Player player) {
        return read(player).getBoolean("extrahearts_permadeath");
    }
    @Override public void setPermaDead(Player player, boolean value) {
        edit(player, root -> root.putBoolean("extrahearts_permadeath", value));
    }
    @Override
    public void clearPermaDead(Player player) {
        edit(player, root -> root.putBoolean("extrahearts_permadeath", false));
    }

    // Generic buckets
    @Override public boolean getPerkFlag(Player player, String key) {
        return read(player).getBoolean(key);
    }
    @Override public void setPerkFlag(Player player, String key, boolean value) {
        edit(player, root -> root.putBoolean(key, value));
    }
    @Override public void clearPerkFlag(Player player, String key) {
        // Unlike setting false, this deletes the key; getPerkFlag returns false in both cases.
        edit(player, root -> root.remove(key));
    }
    @Override public int getInt(Player player, String key) {
        return read(player).getInt(key);
    }
    @Override public void setInt(Player player, String key, int value) {
        edit(player, root -> root.putInt(key, value));
    }
    @Override public boolean getBool(Player player, String key) {
        return read(player).getBoolean(key);
    }
    @Override public void setBool(Player player, String key, boolean value) {
        edit(player, root -> root.putBoolean(key, value));
    }
    @Override public void remove(Player player, String key) {
        // Any key in the root can be removed here, including the named fields above.
        edit(player, root -> root.remove(key));
    }
}

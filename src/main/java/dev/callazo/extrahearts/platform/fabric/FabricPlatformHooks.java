/*
 * Implements IPlatformHooks by keeping each player's values in a nested class_2487 named
 * extrahearts inside that player's entry in ExtraHeartsSavedData. Every method first narrows the
 * player to class_3222. Any other player type gets 0, 0.0 or false on reads, and writes to it do
 * nothing. All access goes through root, which creates the entry and flags the store; each write
 * then calls markDirty again.
 */
package dev.callazo.extrahearts.platform.fabric;

import dev.callazo.extrahearts.platform.IPlatformHooks;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * Server-side persistence for mod-specific player data.
 */
public final class FabricPlatformHooks implements IPlatformHooks {

    private static final String ROOT = "extrahearts";

    // ---------- internal helpers ----------

    private static class_3222 asServer(class_1657 player) {
        // Returns null for any player that is not a class_3222, and every public method then skips
        // storage.
        return (player instanceof class_3222 sp) ? sp : null;
    }

    private static class_2487 root(class_3222 sp) {
        var store = ExtraHeartsSavedData.get(sp);
        // Uses the marking variant, so even a plain read such as isPermaDead flags the store.
        class_2487 playerData = store.getOrCreateAndMarkDirty(sp);
        // An absent or non-compound (type 10) value under ROOT is replaced by an empty compound.
        if (!playerData.method_10573(ROOT, 10)) {
            playerData.method_10566(ROOT, new class_2487());
            store.method_80();
        }
        return playerData.method_10562(ROOT);
    }

    private static void markDirty(class_3222 sp) {
        ExtraHeartsSavedData.get(sp).method_80();
    }

    // ---------- Death wallet ----------

    @Override
    public double getDeathLostHearts(class_1657 player) {
        var sp = asServer(player);
        if (sp == null) return 0;
        return root(sp).method_10574("extrahearts_death_lost");
    }

    @Override
    public void setDeathLostHearts(class_1657 player, double value) {
        var sp = asServer(player);
        if (sp == null) return;
        root(sp).method_10549("extrahearts_death_lost", value);
        markDirty(sp);
    }

    @Override
    public void clearDeathLostHearts(class_1657 player) {
        // Stores an explicit 0.0 instead of removing the key.
        setDeathLostHearts(player, 0.0D);
    }

    // ---------- Consumed hearts tally ----------

    @Override
    public int getHeartsConsumed(class_1657 player) {
        var sp = asServer(player);
        if (sp == null) return 0;
        return root(sp).method_10550("extrahearts_hearts_consumed");
    }

    @Override
    public void setHeartsConsumed(class_1657 player, int value) {
        var sp = asServer(player);
        if (sp == null) return;
        // Negative counts are stored as 0, so setHeartsConsumed(p, -3) writes 0; setInt applies no
        // such clamp.
        root(sp).method_10569("extrahearts_hearts_consumed", Math.max(0, value));
        markDirty(sp);
    }

    // ---------- Permadeath flag ----------

    @Override
    public boolean isPermaDead(class_1657 player) {
        var sp = asServer(player);
        if (sp == null) return false;
        return root(sp).method_10577("extrahearts_permadeath");
    }

    @Override
    public void setPermaDead(class_1657 player, boolean value) {
        var sp = asServer(player);
        if (sp == null) return;
        root(sp).method_10556("extrahearts_permadeath", value);
        markDirty(sp);
    }

    @Override
    public void clearPermaDead(class_1657 player) {
        // Writes false instead of removing the key, unlike clearPerkFlag.
        setPermaDead(player, false);
    }

    // ---------- Generic perk flags ----------

    @Override
    public boolean getPerkFlag(class_1657 player, String key) {
        var sp = asServer(player);
        if (sp == null) return false;
        // Perk flags share the compound with the fixed keys, so a perk key of
        // extrahearts_permadeath reads and writes the permadeath flag.
        return root(sp).method_10577(key);
    }

    @Override
    public void setPerkFlag(class_1657 player, String key, boolean value) {
        var sp = asServer(player);
        if (sp == null) return;
        root(sp).method_10556(key, value);
        markDirty(sp);
    }

    @Override
    public void clearPerkFlag(class_1657 player, String key) {
        var sp = asServer(player);
        if (sp == null) return;
        // Removes the key outright, the same as remove does.
        root(sp).method_10551(key);
        markDirty(sp);
    }

    // ---------- Generic ints/bools ----------

    @Override
    public int getInt(class_1657 player, String key) {
        var sp = asServer(player);
        if (sp == null) return 0;
        return root(sp).method_10550(key);
    }

    @Override
    public void setInt(class_1657 player, String key, int value) {
        var sp = asServer(player);
        if (sp == null) return;
        root(sp).method_10569(key, value);
        markDirty(sp);
    }

    @Override
    public boolean getBool(class_1657 player, String key) {
        var sp = asServer(player);
        if (sp == null) return false;
        // Uses the same storage calls as getPerkFlag, so the two methods see each other's values
        // for the same key.
        return root(sp).method_10577(key);
    }

    @Override
    public void setBool(class_1657 player, String key, boolean value) {
        var sp = asServer(player);
        if (sp == null) return;
        root(sp).method_10556(key, value);
        markDirty(sp);
    }

    // ---------- Removal ----------

    @Override
    public void remove(class_1657 player, String key) {
        var sp = asServer(player);
        if (sp == null) return;
        // Works for any key, including the fixed extrahearts_death_lost,
        // extrahearts_hearts_consumed and extrahearts_permadeath keys.
        root(sp).method_10551(key);
        markDirty(sp);
    }
}

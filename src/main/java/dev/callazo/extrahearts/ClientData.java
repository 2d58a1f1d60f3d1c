/*
 * Keeps client-side copies of per-player state in static fields: the permadeath flag, the
 * consumed-heart count, whether extra heart items are enabled and the owned perk keys. It also
 * tracks, for the session, which perk keys have already had their warning shown.
 */
package dev.callazo.extrahearts;

import java.util.HashSet;
import java.util.Set;

public class ClientData {
    private static boolean permaDead = false;
    private static double heartsConsumed;
    private static boolean extraHeartItemsEnabled = true;
    private static final Set<String> ownedPerks = new HashSet<>();
    private static final Set<String> shownPerkWarnings = new HashSet<>();

    public static void setPermaDead(boolean dead) {
        permaDead = dead;
    }

    public static boolean isPermaDead() {
        return permaDead;
    }

    public static void setHeartsConsumed(double count) {
        heartsConsumed = count;
    }

    public static double getHeartsConsumed() {
        return heartsConsumed;
    }

    public static void setOwnedPerks(Set<String> perks) {
        // The set is replaced, not merged: it is cleared first, so keys missing from the new set
        // are dropped.
        ownedPerks.clear();
        ownedPerks.addAll(perks);
    }

    public static void setExtraHeartItemsEnabled(boolean enabled) {
        extraHeartItemsEnabled = enabled;
    }

    public static boolean areExtraHeartItemsEnabled() {
        return extraHeartItemsEnabled;
    }

    public static Set<String> getOwnedPerksView() {
        // Set.copyOf returns an immutable snapshot. Callers can't change the stored set, and later
        // updates don't show up in a snapshot they already hold.
        return Set.copyOf(ownedPerks);
    }

    public static boolean hasPerk(String perkKey) {
        return ownedPerks.contains(perkKey);
    }

    public static boolean markPerkWarningShown(String perkKey) {
        // Set.add returns true only for a key not yet present, so a caller can show each warning
        // once until clearSessionWarnings empties the set.
        return shownPerkWarnings.add(perkKey);
    }

    public static void clearSessionWarnings() {
        shownPerkWarnings.clear();
    }
}

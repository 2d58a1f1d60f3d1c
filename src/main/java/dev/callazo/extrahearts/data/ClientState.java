/*
 * Keeps process-wide static copies of the permadeath flag, the consumed-heart count and the owned
 * perk keys for the client UI, plus the perk warnings already shown this session.
 */
package dev.callazo.extrahearts.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Client-local mirror of per-player state used for UI. Does not persist.
 */
public class ClientState
{
    private static boolean permaDead = false;
    private static double heartsConsumed;
    private static final Set<String> ownedPerks = new HashSet<>();
    private static final Set<String> shownPerkWarnings = new HashSet<>();

    public static void setPermaDead(boolean d) { permaDead = d; }
    public static boolean isPermaDead() { return permaDead; }

    public static void setHeartsConsumed(double count) { heartsConsumed = count; }
    public static double getHeartsConsumed() { return heartsConsumed; }

    /**
     * Replaces the whole set rather than merging, so a perk absent from the new set is dropped.
     */
    public static void setOwnedPerks(Set<String> perks) {
        ownedPerks.clear();
        ownedPerks.addAll(perks);
    }

    /**
     * Returns an unmodifiable snapshot, which later setOwnedPerks calls do not change.
     */
    public static Set<String> getOwnedPerksView() { return Set.copyOf(ownedPerks); }
    public static boolean hasPerk(String perkKey) { return ownedPerks.contains(perkKey); }

    /**
     * Returns true only the first time a key is marked since the last clearSessionWarnings, so
     * each warning is shown once.
     */
    public static boolean markPerkWarningShown(String perkKey) { return shownPerkWarnings.add(perkKey); }
    public static void clearSessionWarnings() { shownPerkWarnings.clear(); }
}

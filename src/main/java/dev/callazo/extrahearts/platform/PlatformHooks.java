/*
 * Gives common code static access to per-player data. Each call is forwarded to one IPlatformHooks
 * implementation found through ServiceLoader when the class is initialized. Apart from
 * clearHeartsConsumed, every method passes its arguments to the same-named method on that instance
 * and returns its result. Storage, default values and null handling therefore all come from the
 * implementation.
 */
package dev.callazo.extrahearts.platform;

import java.util.ServiceLoader;

import net.minecraft.class_1657;

/**
 * Centralized accessor that routes gameplay logic to the platform-specific {@link IPlatformHooks} implementation.
 * This keeps common code agnostic of loader-specific storage APIs.
 */
public final class PlatformHooks {
    private PlatformHooks() {}

    /**
     * The first provider ServiceLoader finds is used if several are registered. If none is
     * registered, the thrown IllegalStateException fails class initialization, so the first call
     * to any method here fails.
     */
    private static final IPlatformHooks IMPL =
            ServiceLoader.load(IPlatformHooks.class)
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException(
                            "No IPlatformHooks implementation found. Did you forget META-INF/services?"
                    ));

    public static double getDeathLostHearts(class_1657 player) {
        return IMPL.getDeathLostHearts(player);
    }

    public static void setDeathLostHearts(class_1657 player, double value) {
        IMPL.setDeathLostHearts(player, value);
    }

    public static void clearDeathLostHearts(class_1657 player) {
        IMPL.clearDeathLostHearts(player);
    }

    public static int getHeartsConsumed(class_1657 player) {
        return IMPL.getHeartsConsumed(player);
    }

    public static void setHeartsConsumed(class_1657 player, int value) {
        IMPL.setHeartsConsumed(player, value);
    }

    /**
     * Calls setHeartsConsumed with 0 directly instead of the implementation's clearHeartsConsumed,
     * so an override of that default method is not used on this path.
     */
    public static void clearHeartsConsumed(class_1657 player) {
        IMPL.setHeartsConsumed(player, 0);
    }

    public static boolean isPermaDead(class_1657 player) {
        return IMPL.isPermaDead(player);
    }

    public static void setPermaDead(class_1657 player, boolean value) {
        IMPL.setPermaDead(player, value);
    }

    public static void clearPermaDead(class_1657 player) {
        IMPL.clearPermaDead(player);
    }

    public static boolean getPerkFlag(class_1657 player, String key) {
        return IMPL.getPerkFlag(player, key);
    }

    public static void setPerkFlag(class_1657 player, String key, boolean value) {
        IMPL.setPerkFlag(player, key, value);
    }

    public static void clearPerkFlag(class_1657 player, String key) {
        IMPL.clearPerkFlag(player, key);
    }

    public static int getInt(class_1657 player, String key) {
        return IMPL.getInt(player, key);
    }

    public static void setInt(class_1657 player, String key, int value) {
        IMPL.setInt(player, key, value);
    }

    public static boolean getBool(class_1657 player, String key) {
        return IMPL.getBool(player, key);
    }

    public static void setBool(class_1657 player, String key, boolean value) {
        IMPL.setBool(player, key, value);
    }

    public static void remove(class_1657 player, String key) {
        IMPL.remove(player, key);
    }
}

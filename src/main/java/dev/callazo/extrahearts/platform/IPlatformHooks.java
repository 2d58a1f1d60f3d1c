/*
 * Declares the per-player storage that PlatformHooks forwards to. It covers a double for hearts
 * lost on death, an int for hearts consumed, a boolean permadeath flag, string-keyed perk flags,
 * generic string-keyed int and boolean values, and removal by key. Only clearHeartsConsumed has a
 * body.
 */
package dev.callazo.extrahearts.platform;

import net.minecraft.class_1657;

public interface IPlatformHooks {
    // Death-lost hearts (double)
    double getDeathLostHearts(class_1657 player);
    void setDeathLostHearts(class_1657 player, double value);
    void clearDeathLostHearts(class_1657 player);

    // Hearts consumed (int)
    default void clearHeartsConsumed(class_1657 player) {
        // Clearing means writing 0 through setHeartsConsumed. Implementations may override this.
        this.setHeartsConsumed(player, 0);
    }

    int getHeartsConsumed(class_1657 player);
    void setHeartsConsumed(class_1657 player, int value);

    // Permadeath (boolean)
    boolean isPermaDead(class_1657 player);
    void setPermaDead(class_1657 player, boolean value);
    void clearPermaDead(class_1657 player);

    // Perk flags & generic primitives
    boolean getPerkFlag(class_1657 player, String key);
    void setPerkFlag(class_1657 player, String key, boolean value);
    void clearPerkFlag(class_1657 player, String key);

    int getInt(class_1657 player, String key);
    void setInt(class_1657 player, String key, int value);

    boolean getBool(class_1657 player, String key);
    void setBool(class_1657 player, String key, boolean value);

    void remove(class_1657 player, String key);
}

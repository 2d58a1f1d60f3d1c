/*
 * Mutable settings object whose public fields start at their default values; defaults() returns a
 * new instance on each call, and ConfigState copies these fields into its cache on every rebuild.
 */
package dev.callazo.extrahearts.config;

public final class ExtraHeartsServerConfig {
    public boolean enableExtraHeartItems = true;
    public int maxHeartsAllowed = 10;
    public String targetItem = ExtraHeartsDefaults.EXTRA_HEART_ITEM_ID;
    public double startingHealth = 0.0; // 0 means no override
    public boolean hardcoreLite = true;
    public boolean enablePermaDeath = true;

    public static ExtraHeartsServerConfig defaults() {
        return new ExtraHeartsServerConfig();
    }
}

/*
 * Reports whether either the colorfulhearts or overflowingbars mod ID is loaded, checking through
 * PackPlatform.
 */
package dev.callazo.extrahearts.packs;

public final class CompatMods {

    private CompatMods() {}

    public static final String COLORFUL_HEARTS = "colorfulhearts";
    public static final String OVERFLOWING_BARS = "overflowingbars";

    public static boolean isAnyLoaded() {
        return PackPlatform.isModLoaded(COLORFUL_HEARTS) || PackPlatform.isModLoaded(OVERFLOWING_BARS);
    }
}

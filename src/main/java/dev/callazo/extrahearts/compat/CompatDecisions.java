package dev.callazo.extrahearts.compat;

import dev.callazo.extrahearts.config.ConfigState;

/**
 * Centralized place for compatibility decisions driven by config state.
 */
public final class CompatDecisions {
    private CompatDecisions() {}

    /**
     * Whether ExtraHearts should override mobs' HP display (e.g. Jade) with hardcore hearts.
     * Tied to the Hardcore Lite feature.
     */
    public static boolean isMobHeartsOverrideEnabled() {
        // There is no separate setting for this: it follows Hardcore Lite, so turning that off
        // also stops the mob hearts override.
        return ConfigState.isHardcoreLiteEnabled();
    }
}

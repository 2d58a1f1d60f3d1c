package dev.callazo.extrahearts;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.platform.ConfigPlatform;
import dev.callazo.extrahearts.registry.ModItems;
import dev.callazo.extrahearts.util.LogHandler;

/**
 * Common (shared) initialization. Keep this idempotent.
 */
public final class ExtraHeartsCommon {
    private ExtraHeartsCommon() {}

    private static boolean INITIALIZED = false;

    /**
     * Perform common boot tasks once (idempotent).
     */
    public static void init() {
        if (INITIALIZED) return;
        // The flag is set before any registration, so a nested call returns early rather than
        // registering items or listeners twice.
        INITIALIZED = true;

        // Register items first
        ModItems.init();

        // Register server-only configs
        ConfigPlatform.initServerOnly();

        // The guard keeps this listener from being added more than once. It fires on every server
        // start.
        LifecycleEvent.SERVER_STARTED.register(server -> ConfigState.rebuildCache());

        LogHandler.info("is alive!");
    }
}

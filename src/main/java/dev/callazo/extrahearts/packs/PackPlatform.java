package dev.callazo.extrahearts.packs;

import java.util.List;
import java.util.ServiceLoader;

import net.minecraft.class_3283;

/**
 * Minimal platform abstraction so common code can query mod-loaded state and interact with the
 * client resource pack repository without depending on loader-specific APIs.
 */
public final class PackPlatform {
    private PackPlatform() {}

    /**
     * Resolved once, when the class initialises. With no registered provider the first use of
     * PackPlatform fails, and with several only the first one found is used.
     */
    private static final IPackPlatform IMPL =
            ServiceLoader.load(IPackPlatform.class)
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException(
                            "No IPackPlatform implementation found. Did you forget META-INF/services registration for this loader?"
                    ));

    /**
     * Returns whether a mod with the provided ID is currently loaded.
     */
    public static boolean isModLoaded(String modId) {
        return IMPL.isModLoaded(modId);
    }

    /**
     * Runs work on the client thread.
     */
    public static void runOnClient(Runnable r) {
        // Whether r runs at once or is queued depends on the implementation.
        IMPL.runOnClient(r);
    }

    public static class_3283 getClientPackRepository() {
        return IMPL.getClientPackRepository();
    }

    public static void persistSelectedResourcePacks(List<String> selectedIds) {
        IMPL.persistSelectedResourcePacks(selectedIds);
    }

    public static void reloadResourcePacks() {
        IMPL.reloadResourcePacks();
    }
}

package dev.callazo.extrahearts.platform;

import java.util.ServiceLoader;

import net.minecraft.server.MinecraftServer;

/**
 * Loader-agnostic facade that locates the active {@link IConfigPlatform} implementation via SPI
 * and exposes convenience helpers for server-side initialization.
 */
public final class ConfigPlatform {
    private ConfigPlatform() {}

    /**
     * Resolved once, when the class initialises. With no registered provider the first use of
     * ConfigPlatform fails, and with several only the first one ServiceLoader returns is used.
     */
    private static final IConfigPlatform IMPL =
            ServiceLoader.load(IConfigPlatform.class)
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException(
                            "No IConfigPlatform implementation found. Did you forget META-INF/services registration for this loader?"
                    ));

    /**
     * Requests the platform to run its server-side config setup.
     */
    public static void initServerOnly() {
        IMPL.initServerOnly();
    }

    /**
     * Loads or repairs the server config for the given {@link MinecraftServer}.
     */
    public static void loadOrRepairServerConfig(MinecraftServer server) {
        IMPL.loadOrRepairServerConfig(server);
    }
}

package dev.callazo.extrahearts.platform;

import net.minecraft.server.MinecraftServer;

/**
 * Platform hooks for bootstrapping and repairing Extra Hearts' configuration.
 */
public interface IConfigPlatform {
    /**
     * Loads or registers the server config.
     */
    void initServerOnly();

    /**
     * Loads or repairs the server config for the provided {@link MinecraftServer}.
     *
     * @param server the running server
     */
    void loadOrRepairServerConfig(MinecraftServer server);
}

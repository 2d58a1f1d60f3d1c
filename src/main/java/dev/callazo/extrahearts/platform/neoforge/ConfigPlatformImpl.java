package dev.callazo.extrahearts.platform.neoforge;

import dev.callazo.extrahearts.platform.IConfigPlatform;

import net.minecraft.server.MinecraftServer;

/** NeoForge config bridge; both hooks are no-ops on this platform. */
public final class ConfigPlatformImpl implements IConfigPlatform {
    @Override public void initServerOnly() {
    }
    /**
     * Nothing is loaded or repaired; a broken server config file stays as it is.
     */
    @Override public void loadOrRepairServerConfig(MinecraftServer server) {
    }
}

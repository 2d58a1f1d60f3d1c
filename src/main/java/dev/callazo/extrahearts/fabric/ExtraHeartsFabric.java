package dev.callazo.extrahearts.fabric;

import dev.callazo.extrahearts.ExtraHeartsCommon;
import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.fabric.event.ServerEventHandler;
import dev.callazo.extrahearts.fabric.loot.ExtraHeartsFabricLootRules;
import dev.callazo.extrahearts.fabric.network.FabricMessages;
import dev.callazo.extrahearts.platform.ConfigPlatform;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Fabric mod initializer for Extra Hearts.
 * Config is loaded during onInitialize().
 */
public class ExtraHeartsFabric implements ModInitializer {

    /**
     * Config is loaded first because later steps, such as the loot check below, read ConfigState.
     */
    @Override
    public void onInitialize() {
        // Initialize config - platform-specific loading
        ConfigPlatform.initServerOnly();

        // Common initialization
        ExtraHeartsCommon.init();

        // The client initializer registers the same payload types, so both sides agree on them.
        FabricMessages.registerPayloadTypes();
        ServerEventHandler.init();

        // Register loot rules for natural heart spawns
        if (ConfigState.enableExtraHeartItems()) {
            // Checked once at startup; changing enableExtraHeartItems takes effect only after a
            // restart.
            ExtraHeartsFabricLootRules.init();
        }

        // Register commands - use the CommonCommands framework with Fabric networking
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                Command.register(dispatcher));
    }
}

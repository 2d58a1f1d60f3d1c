/*
 * Mod entry point that wires every platform hook inside its constructor: game-bus event handlers,
 * mod-bus config listeners, networking, built-in pack finders, loot modifiers, the server config
 * file and command registration, then common initialisation. Both config listeners follow the same
 * chain: take a fresh snapshot of the spec values, hand it to ConfigHolder, rebuild the
 * ConfigState cache, and on a client refresh the pack status. They react only to the SERVER config
 * type, which is the only type registered here.
 */
package dev.callazo.extrahearts.neoforge;

import dev.callazo.extrahearts.ExtraHeartsCommon;
import dev.callazo.extrahearts.config.ConfigHolder;
import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.neoforge.loot.ModLootModifiers;
import dev.callazo.extrahearts.neoforge.network.ModMessages;
import dev.callazo.extrahearts.neoforge.packs.NeoForgeBuiltInPacks;
import dev.callazo.extrahearts.packs.PackToggles;
import dev.callazo.extrahearts.util.LogHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("extrahearts")
public final class ExtraHeartsNeoForge {

    /**
     * The loader passes in the mod event bus and container; lifecycle listeners go on modBus,
     * while game events go on NeoForge.EVENT_BUS, a separate bus.
     */
    public ExtraHeartsNeoForge(IEventBus modBus, ModContainer container) {

        // Server-side game events
        NeoForge.EVENT_BUS.register(
                new dev.callazo.extrahearts.neoforge.event.ServerEventHandler()
        );

        // Client-only events
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // ClientEventHandler works with screens and the Minecraft client instance, so it is
            // registered only on the physical client.
            NeoForge.EVENT_BUS.register(
                    new dev.callazo.extrahearts.neoforge.event.ClientEventHandler()
            );
        }

        // Mod bus listeners
        modBus.addListener((ModConfigEvent.Loading e) -> {
            // Events for other config types are ignored, so only the server spec feeds the shared
            // state.
            if (e.getConfig().getType() == ModConfig.Type.SERVER) {
                LogHandler.debug("Loaded SERVER config from: "
                        + e.getConfig().getFullPath());
                ConfigHolder.setServer(
                        dev.callazo.extrahearts.neoforge.config.NeoForgeConfigSpec.snapshot()
                );
                // Runs after setServer so the cached values come from the new snapshot and not the
                // previous one.
                ConfigState.rebuildCache();
                // Pack toggling is a client concern, so a dedicated server skips it.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    PackToggles.updatePackStatusClient();
                }
            }
        });

        // Reloading mirrors Loading, so edits to the file on disk reach the shared state without a
        // restart.
        modBus.addListener((ModConfigEvent.Reloading e) -> {
            if (e.getConfig().getType() == ModConfig.Type.SERVER) {
                LogHandler.debug("Reloaded SERVER config from: "
                        + e.getConfig().getFullPath());
                ConfigHolder.setServer(
                        dev.callazo.extrahearts.neoforge.config.NeoForgeConfigSpec.snapshot()
                );
                ConfigState.rebuildCache();
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    PackToggles.updatePackStatusClient();
                }
            }
        });

        // Network messages
        ModMessages.register(modBus);

        // Built-in pack registration
        modBus.addListener(NeoForgeBuiltInPacks::onAddPackFinders);

        // Loot modifiers
        ModLootModifiers.register(modBus);

        // Config
        container.registerConfig(
                ModConfig.Type.SERVER,
                dev.callazo.extrahearts.neoforge.config.NeoForgeConfigSpec.SPEC,
                "extrahearts-server.toml"
        );

        // /extrahearts commands
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
                dev.callazo.extrahearts.neoforge.Command.register(e.getDispatcher())
        );

        // Init common code
        ExtraHeartsCommon.init();
    }
}

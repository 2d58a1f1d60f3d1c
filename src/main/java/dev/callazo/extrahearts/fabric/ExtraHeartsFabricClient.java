package dev.callazo.extrahearts.fabric;

import dev.callazo.extrahearts.fabric.event.ClientEventHandler;
import dev.callazo.extrahearts.fabric.network.FabricMessages;
import dev.callazo.extrahearts.packs.CompatMods;
import dev.callazo.extrahearts.packs.PackToggles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/**
 * Fabric client-side initializer for Extra Hearts.
 * Registers client-side resource packs based on the hardcoreLite setting and compat mod detection.
 */
public final class ExtraHeartsFabricClient implements ClientModInitializer {

	/**
	 * Packs are chosen once at startup, so a later hardcoreLite change needs a restart.
	 */
	@Override
	public void onInitializeClient() {
		// Read hardcoreLite config from file directly
		boolean isHardcoreEnabled = readHardcoreLiteFromConfigFile();

		// Only register resource packs when hardcoreLite is enabled
		if (isHardcoreEnabled) {
			// Get the mod container for resource pack registration
			ModContainer container = FabricLoader.getInstance()
					.getModContainer("extrahearts")
					.orElseThrow();

			// Register core pack (always-on dependency)
			ResourceManagerHelper.registerBuiltinResourcePack(
					PackToggles.CORE_PACK_RL,
					container,
					ResourcePackActivationType.ALWAYS_ENABLED
			);

			// Register compat pack if compat mod detected (always-on dependency)
			if (CompatMods.isAnyLoaded()) {
				// Registered only when a compat mod is loaded, and only while hardcoreLite is on.
				ResourceManagerHelper.registerBuiltinResourcePack(
						PackToggles.COMPAT_PACK_RL,
						container,
						ResourcePackActivationType.ALWAYS_ENABLED
				);
			}
		}

		// Register payload types and receivers
		FabricMessages.registerPayloadTypes();
		// Receivers are registered after the payload types they handle.
		FabricMessages.registerClientReceivers();

		// Register client event handlers (client-side only)
		ClientEventHandler.init();
	}

	/**
	 * Reads hardcoreLite value from config file without loading ConfigState class.
	 */
	private static boolean readHardcoreLiteFromConfigFile() {
		// Same file name as the server loader reads, parsed by hand here.
		Path configPath = FabricLoader.getInstance()
				.getConfigDir()
				.resolve("extrahearts-server.toml");

		// A missing or unreadable file throws into the catch below, giving true.
		try (Stream<String> lines = Files.lines(configPath)) {
			// The first line starting with hardcoreLite wins. Text after the first "=" loses any
			// "#" comment and quotes: hardcoreLite = "false" # x gives false. Any value other than
			// true, in any case, parses to false, and a missing key gives true.
			return lines
					.map(String::trim)
					.filter(line -> line.startsWith("hardcoreLite"))
					.map(line -> line.split("=", 2)[1].split("#")[0].trim().replace("\"", ""))
					.map(Boolean::parseBoolean)
					.findFirst()
					.orElse(true);
		} catch (Exception e) {
			// If we can't read config, default to enabled
			return true;
		}
	}
}

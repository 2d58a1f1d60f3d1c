package dev.callazo.extrahearts.neoforge.packs;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import dev.callazo.extrahearts.packs.CompatMods;
import dev.callazo.extrahearts.packs.PackToggles;
import dev.callazo.extrahearts.util.LogHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/** Adds built-in packs for HardcoreLite and Compat (when enabled). */
public final class NeoForgeBuiltInPacks {
	// Reads the Hardcore-Lite setting straight from the TOML file in CONFIGDIR.
	// Defaults to true when the file or value is missing or unreadable.
	private static boolean readHardcoreLiteFromConfigFile() {
		// A missing file counts as enabled, so the packs are added on first launch before the
		// config exists.
		Path cfgPath = FMLPaths.CONFIGDIR.get().resolve("extrahearts-server.toml");
		if (!Files.exists(cfgPath)) return true;
		try {
			try (CommentedFileConfig cfg = CommentedFileConfig.builder(cfgPath).sync().build()) {
				cfg.load();
				// Dotted path: key hardcoreLite inside the Hardcore_Lite table.
				Object v = cfg.get("Hardcore_Lite.hardcoreLite");
				if (v instanceof Boolean b) return b;
				// Only "true" in any letter case gives true; any other string gives false.
				if (v instanceof String s) return Boolean.parseBoolean(s);
				// Numbers, tables or an absent key fall back to enabled.
				return true;
			}
		} catch (Throwable t) {
			// Any failure, Errors included, counts as enabled.
			LogHandler.debug("NeoForgeBuiltInPacks: failed reading hardcoreLite from " + cfgPath + " : " + t);
			return true;
		}
	}

	@SubscribeEvent
	public static void onAddPackFinders(AddPackFindersEvent event) {
		// Only client resource pack discovery is handled; data pack discovery passes through
		// untouched.
		if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
		// Past the early return hardcoreEnabled is always true, so both packs are offered enabled
		// by default.
		boolean hardcoreEnabled = readHardcoreLiteFromConfigFile();
	    // Skip registering/enabling built-in packs when hardcore lite is disabled
	    if (!hardcoreEnabled) return;

		// Core built-in: enabled by default when hardcore is enabled
		event.addPackFinders(
			PackToggles.CORE_PACK_RL,
			PackType.CLIENT_RESOURCES,
			Component.translatable("pack.extrahearts.hardcore.title"),
			PackSource.BUILT_IN,
			hardcoreEnabled,
			Pack.Position.TOP
		);

		// Compat built-in: only register/enable when any supported mod is present AND hardcore is enabled
		if (CompatMods.isAnyLoaded()) {
			event.addPackFinders(
				PackToggles.COMPAT_PACK_RL,
				PackType.CLIENT_RESOURCES,
				Component.translatable("pack.extrahearts.compat_hardcore.title"),
				PackSource.BUILT_IN,
				hardcoreEnabled,
				Pack.Position.TOP
			);
		}
	}
}

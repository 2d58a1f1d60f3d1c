package dev.callazo.extrahearts.core;

import dev.callazo.extrahearts.util.LogHandler;

import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/**
 * Server-side helper for granting the mod's advancements.
 */
public final class AdvancementUtil {

	private AdvancementUtil() {}

	/** Awards a modded advancement by path. No-ops if already complete or not found. */
	public static void award(class_3222 player, String path) {
		class_2960 id = class_2960.method_60655("extrahearts", path);
		class_8779 holder = player.field_13995.method_3851().method_12896(id);
		// An unknown id only logs and returns, so a misspelled path raises no error.
		if (holder == null) {
			LogHandler.debug("Advancement not found: " + id);
			return;
		}
		class_167 progress = player.method_14236().method_12882(holder);
		if (progress.method_740()) return;
		// Each criterion is granted separately; an empty collection grants nothing but still logs
		// the award.
		for (String criterion : progress.method_731()) {
			player.method_14236().method_12878(holder, criterion);
		}
		LogHandler.debug("Awarded advancement: " + id);
	}
}

/*
 * Wraps one Log4j logger, named after the namespace active when the class loads, in static methods
 * that each forward a message at one level.
 */
package dev.callazo.extrahearts;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.minecraftforge.fml.ModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogHandler {
	/**
	 * Resolved once at class initialization, so the logger name depends on the mod context active
	 * at that moment.
	 */
	private static final String MOD_ID = ModLoadingContext.get().getActiveNamespace();
	// Create our logger which references the mod id
	private static final Logger LOGGER = LogManager.getLogger(MOD_ID);

	public static void info(String s) {
		LOGGER.info(s);
	}

	public static void debug(String s) {
		LOGGER.debug("[DEBUG] {}", s);
	}

	public static void warn(String s) {
		LOGGER.warn("{}", s);
	}

	public static void error(String s) {
		LOGGER.error("{}", s);
	}

	/**
	 * Writes the full stack trace into one string so it is logged as a single error entry.
	 */
	public static void error(Throwable throwable) {
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		LOGGER.error(sw.toString());
	}
}

/*
 * Static wrappers that send every message to a single Log4j logger named "extrahearts".
 */
package dev.callazo.extrahearts.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogHandler {
    private static final String MOD_ID = "extrahearts";
    private static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * The message is passed as the argument to a "{}" pattern, so any braces inside it are printed
     * as they stand and not treated as placeholders.
     */
    public static void info(String message) {
        LOGGER.info("{}", message);
    }

    public static void debug(String message) {
        LOGGER.debug("{}", message);
    }

    public static void warn(String message) {
        LOGGER.warn("{}", message);
    }

    public static void error(String message) {
        LOGGER.error("{}", message);
    }

    public static void error(String message, Throwable throwable) {
        LOGGER.error(message, throwable);
    }

    /**
     * Writes the whole stack trace into one string and logs it as a single error message. The
     * two-argument overload instead passes the Throwable to Log4j.
     */
    public static void error(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        LOGGER.error(sw.toString());
    }
}

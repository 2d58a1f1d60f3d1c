package dev.callazo.extrahearts.config;

import dev.callazo.extrahearts.util.LogHandler;

public final class ConfigHolder {
    private ConfigHolder() {
    }

    private static volatile ExtraHeartsServerConfig SERVER = ExtraHeartsServerConfig.defaults();

    public static ExtraHeartsServerConfig server() {
        return SERVER;
    }

    public static void setServer(ExtraHeartsServerConfig cfg) {
        ExtraHeartsServerConfig next = cfg != null ? cfg : ExtraHeartsServerConfig.defaults();

        // Ignore accidental overwrite with defaults
        if (SERVER != null && !SERVER.equals(ExtraHeartsServerConfig.defaults()) && next.equals(ExtraHeartsServerConfig.defaults())) {
            LogHandler.debug("Ignoring attempt to overwrite loaded config with defaults");
            return;
        }

        SERVER = next;
        // Loaded values reach the cached state at once, so checks made before the server starts see them.
        ConfigState.rebuildCache();
    }

    private static String stackTop() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        if (st.length > 4) {
            return st[3].toString();
        }
        return "<unknown>";
    }
}

package dev.callazo.extrahearts;

/**
 * Constants for ExtraHearts.
 *
 * <p>This class is loaded on both client and server. Keep it lightweight and side-agnostic.</p>
 */
public final class ExtraHearts {

    /** Mod id. */
    public static final String MOD_ID = "extrahearts";

    /**
     * The class only holds constants, so it is never instantiated.
     */
    private ExtraHearts() {
        // no instances
    }
}

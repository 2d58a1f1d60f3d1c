package architectury_inject_extraheartsmultiloader1211_common_2c94a2cf372c4d7cb4bf75e3fc67148a_b08721824f4907fc3a27c308f59271ec5d7af1a62e9add065223ca1a9fb855b5common110devjar;

/**
 * Injected platform methods for the common jar.
 *
 * <p>{@link #getCurrentTarget()} reports the loader this build targets.</p>
 */
public final class PlatformMethods {
    /**
     * Always returns the fixed string "fabric"; no other loader name comes back.
     */
    public static String getCurrentTarget(){
        return "fabric";
    }
}

/*
 * Process-wide mutable switches that any code can read or change at runtime.
 */
package app.config.flags;

public final class FeatureFlags {
    public static boolean AutoPlayBlocked = false;
    public static boolean RememberUrl = false;
    public static boolean BgMusicEnabled = true;

    private FeatureFlags() {
    }
}

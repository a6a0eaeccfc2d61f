package app.build.config;

/**
 * Flags fixed per build variant. Not final, so a test can switch a variant's behaviour on.
 */
public final class BuildFlags {
    public static boolean isAlpha = false;
    public static boolean logEnabled = false;

    /**
     * Login builds open on the entrance page with the login page registered; the others open on
     * the promote page.
     */
    public static boolean loginMode = false;
    public static boolean promoteEnabled = true;
    public static boolean promoteSupported = true;
    public static boolean mainLayoutEnabled = true;
    public static boolean adDisabled = false;
    public static boolean excluded = false;
    public static boolean petFightMode = false;

    private BuildFlags() {
    }
}

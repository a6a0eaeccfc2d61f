// Stand-in for the H5 game SDK's configuration flags: test mode and debug output, both off unless set.
package app.sdk.core;

public final class SdkConfig {
    public static boolean testMode;
    public static boolean debug;

    private SdkConfig() {
    }
}

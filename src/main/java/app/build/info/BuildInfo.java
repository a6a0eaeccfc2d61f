/*
 * Holds the build number as a compile-time constant; never instantiated.
 */
package app.build.info;

public final class BuildInfo {
    public static final int BUILD_NUMBER = 1;

    private BuildInfo() {
    }
}

// Stand-in for the game runtime's debug flags (gamecore.runtime.flags): loading games from a local path is off.
package gamecore.runtime.flags;

public final class RuntimeFlags {

    public static boolean loadFromPath = false;

    private RuntimeFlags() {
    }
}

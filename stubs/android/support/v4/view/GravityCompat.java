// Stand-in for the support library's android.support.v4.view.GravityCompat (support-compat 28): the relative gravity constants.
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}

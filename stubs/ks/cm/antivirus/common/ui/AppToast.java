// Stand-in for the maker's common UI library: the app's toast, shown as a plain Android Toast.
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.widget.Toast;

public final class AppToast {

    private AppToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}

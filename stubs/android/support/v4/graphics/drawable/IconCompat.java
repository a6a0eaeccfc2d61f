// Stand-in for the support library's android.support.v4.graphics.drawable.IconCompat (support-compat 28): an icon from a resource.
package android.support.v4.graphics.drawable;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

/**
 * Only resource icons exist here; the support library also builds icons from bitmaps and URIs.
 */
public class IconCompat {
    private Context mContext;
    private int mResId;

    private IconCompat() {
    }

    public static IconCompat createWithResource(Context context, int resId) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        IconCompat rep = new IconCompat();
        rep.mResId = resId;
        rep.mContext = context;
        return rep;
    }

    public Icon toIcon() {
        return Icon.createWithResource(mContext, mResId);
    }

    public void addToShortcutIntent(Intent outIntent) {
        outIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(mContext, mResId));
    }
}

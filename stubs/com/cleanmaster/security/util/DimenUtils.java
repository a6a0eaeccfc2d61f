// Stand-in for the maker's common library: dimension and screen-size helpers.
package com.cleanmaster.security.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class DimenUtils {
    private static final float TIPS_TEXT_SIZE_SP = 18f;

    private DimenUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getTipsTextSize() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TIPS_TEXT_SIZE_SP,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(Resources.getSystem());
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context.getResources());
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

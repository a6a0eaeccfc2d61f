// Stand-in for the support library's android.support.v4.content.pm.ShortcutInfoCompat (support-compat 28): a shortcut's id, label, icon, intents and activity.
package android.support.v4.content.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

public class ShortcutInfoCompat {
    private Context mContext;
    private String mId;
    private Intent[] mIntents;
    private ComponentName mActivity;
    private CharSequence mLabel;
    private IconCompat mIcon;

    private ShortcutInfoCompat() {
    }

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(mContext, mId)
                .setShortLabel(mLabel)
                .setIntents(mIntents);
        if (mIcon != null) {
            builder.setIcon(mIcon.toIcon());
        }
        if (mActivity != null) {
            builder.setActivity(mActivity);
        }
        return builder.build();
    }

    Intent addToIntent(Intent outIntent) {
        outIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mIntents[mIntents.length - 1])
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, mLabel.toString());
        if (mIcon != null) {
            mIcon.addToShortcutIntent(outIntent);
        }
        return outIntent;
    }

    /**
     * Unlike the support library's Builder, this stub has no setLongLabel, setDisabledMessage or
     * single setIntent; only the label, intents, icon and activity can be set.
     */
    public static class Builder {
        private final ShortcutInfoCompat mInfo;

        public Builder(Context context, String id) {
            mInfo = new ShortcutInfoCompat();
            mInfo.mContext = context;
            mInfo.mId = id;
        }

        public Builder setShortLabel(CharSequence shortLabel) {
            mInfo.mLabel = shortLabel;
            return this;
        }

        public Builder setIntents(Intent[] intents) {
            mInfo.mIntents = intents;
            return this;
        }

        public Builder setIcon(IconCompat icon) {
            mInfo.mIcon = icon;
            return this;
        }

        public Builder setActivity(ComponentName activity) {
            mInfo.mActivity = activity;
            return this;
        }

        public ShortcutInfoCompat build() {
            if (TextUtils.isEmpty(mInfo.mLabel)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            }
            if (mInfo.mIntents == null || mInfo.mIntents.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
            return mInfo;
        }
    }
}

// Stand-in for Facebook Audience Network's internal ad action: opens the ad's url.
package com.facebook.ads.internal.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdAction {
    private final Context context;
    private final Uri uri;

    public AdAction(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public void execute() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

// Stand-in for Facebook Audience Network's internal click component: a click on the ad is reported to the
// listener under the component's event name; an action opens the ad's url.
package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.action.AdAction;
import com.facebook.ads.internal.logging.AdData;
import com.facebook.ads.internal.view.AdContentView;
import com.facebook.ads.internal.view.web.AdWebView;

import java.util.Map;

public class AdClickComponent {
    private final Context context;
    private final String eventName;
    private final AdData adData;
    private final AdContentView.Listener listener;
    public AdWebView.ViewabilityChecker viewabilityChecker;
    public AdWebView.TouchDataRecorder touchDataRecorder;
    private String trackingId;
    private Map<String, String> data;

    public AdClickComponent(Context context, boolean fullScreen, boolean native_, String eventName, String trackingUrl,
                            AdData adData, AdContentView.Listener listener,
                            AdWebView.ViewabilityChecker viewabilityChecker, AdWebView.TouchDataRecorder touchDataRecorder) {
        this.context = context;
        this.eventName = eventName;
        this.adData = adData;
        this.listener = listener;
        this.viewabilityChecker = viewabilityChecker;
        this.touchDataRecorder = touchDataRecorder;
    }

    public void handleClick(String fallbackUrl, String url, String trackingId, Map<String, String> data, boolean openInBrowser) {
        this.trackingId = trackingId;
        this.data = data;
    }

    public void performClick() {
        if (trackingId != null) {
            adData.logEvent(trackingId, data);
        }
        if (listener != null) {
            listener.onEvent(eventName);
        }
    }

    public AdAction createAction(Uri uri, String trackingId, Map<String, String> data, boolean openInBrowser) {
        if (uri == null || context == null) {
            return null;
        }
        return new AdAction(context, uri);
    }
}

// Stand-in for Facebook Audience Network's internal ad web view: a WebView with its viewability checker and touch recorder.
package com.facebook.ads.internal.view.web;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class AdWebView extends WebView {
    private final ViewabilityChecker viewabilityChecker = new ViewabilityChecker();
    private final TouchDataRecorder touchDataRecorder = new TouchDataRecorder();

    public AdWebView(Context context) {
        super(context);
    }

    public ViewabilityChecker getViewabilityChecker() {
        return viewabilityChecker;
    }

    public TouchDataRecorder getTouchDataRecorder() {
        return touchDataRecorder;
    }

    /**
     * Plain: reports nothing about viewability.
     */
    public static class ViewabilityChecker {
        public void populateParams(Map<String, String> params) {
        }
    }

    /**
     * Plain: records no touches.
     */
    public static class TouchDataRecorder {
        public Map<String, String> getData() {
            return new HashMap<>();
        }
    }
}

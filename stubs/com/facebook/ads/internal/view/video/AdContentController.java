// Stand-in for Facebook Audience Network's internal rewarded video controller: plain; start puts the ad web
// view in place, and the video's events reach the callback only when the caller calls it.
package com.facebook.ads.internal.view.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.logging.AdData;
import com.facebook.ads.internal.model.AdDataModel;
import com.facebook.ads.internal.request.AdRequestContext;
import com.facebook.ads.internal.util.AdRequestParams;
import com.facebook.ads.internal.view.AdContentView;
import com.facebook.ads.internal.view.web.AdWebView;

import java.lang.ref.WeakReference;

public class AdContentController extends FrameLayout {
    public final StageTimer firstStageTimer = new StageTimer();
    public final StageTimer secondStageTimer = new StageTimer();
    public final Toolbar toolbar = new Toolbar();
    public WeakReference<AdWebView> webViewRef;
    public Callback callback;
    public AdContentView.Listener listener;
    private AdWebView adWebView;

    public AdContentController(Context context, AdDataModel adDataModel, AdData adData, AdContentView.Listener listener,
                               Callback callback, boolean rewarded) {
        super(context);
        this.listener = listener;
        this.callback = callback;
    }

    public void start() {
        adWebView = new AdWebView(getContext());
        addView(adWebView);
        webViewRef = new WeakReference<>(adWebView);
        firstStageTimer.resume();
    }

    public AdWebView getAdWebView() {
        return adWebView;
    }

    /**
     * A countdown stage of the video screen: running or paused, and done once it has run out.
     */
    public static class StageTimer {
        public boolean done;
        private boolean running;

        public boolean isDone() {
            return done;
        }

        public void resume() {
            running = true;
        }

        public void pause() {
            running = false;
        }
    }

    public static class Toolbar {
        private ToolbarListener toolbarListener;

        public void setToolbarListener(ToolbarListener listener) {
            this.toolbarListener = listener;
        }
    }

    public interface ToolbarListener {
    }

    public interface Callback {
        void requestReward(AdRequestContext context, AdRequestParams params);

        void onCtaClicked(boolean openInBrowser);

        void onVideoCompleted();

        void onVideoError();

        void onVideoEnded();
    }
}

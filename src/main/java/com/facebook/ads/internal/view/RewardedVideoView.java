/*
 * Hosts a rewarded video ad inside the ad activity. onCreate locks the activity to portrait,
 * blocks back presses until the video completes, and starts a content controller whose two staged
 * timers are paused and resumed with window focus and lifecycle calls. Video callbacks from the
 * controller become listener events. On completion it fires an asynchronous reward-server request,
 * whose result reaches the listener through a weak reference, and replays any call-to-action tap
 * made during playback. onDestroy restores the orientation, logs viewability and touch data, and
 * detaches the controller's callbacks before dropping the listener, activity and context.
 */
package com.facebook.ads.internal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.internal.action.AdAction;
import com.facebook.ads.internal.logging.AdData;
import com.facebook.ads.internal.model.AdDataModel;
import com.facebook.ads.internal.model.AdEventInfo;
import com.facebook.ads.internal.model.ClickDetails;
import com.facebook.ads.internal.model.ClickInfo;
import com.facebook.ads.internal.request.AdRequestContext;
import com.facebook.ads.internal.reward.RewardRequest;
import com.facebook.ads.internal.util.AdRequestParams;
import com.facebook.ads.internal.util.ThreadPools;
import com.facebook.ads.internal.util.TouchDataUtils;
import com.facebook.ads.internal.util.network.RewardServerRequest;
import com.facebook.ads.internal.util.network.RewardServerResponse;
import com.facebook.ads.internal.view.component.AdClickComponent;
import com.facebook.ads.internal.view.event.EventPayload;
import com.facebook.ads.internal.view.event.ViewEventType;
import com.facebook.ads.internal.view.video.AdContentController;
import com.facebook.ads.internal.view.web.AdWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@TargetApi(16)
public final class RewardedVideoView extends RelativeLayout implements AdContentView, AdContentController.Callback {

    private final ClickInfo clickInfo;

    private final AdEventInfo adEventInfo;
    private final AdData adData;
    private final AdDataModel adDataModel;

    /**
     * Package-private so the impression listener can read it. It is null after onDestroy, and most
     * uses check for null first.
     */
    AdContentView.Listener listener;
    private Context context;
    /**
     * Set only by onVideoCompleted and never reset; the back-press listener reads it.
     */
    private boolean videoCompleted;
    /**
     * Remembers a call-to-action tap so onVideoCompleted can replay the click once playback ends.
     */
    private boolean clickRequested;
    /**
     * The activity's orientation from before portrait was forced, put back in onDestroy.
     */
    private int savedOrientation;

    /**
     * Runs the reward-server request started in onVideoCompleted.
     */
    private Executor executor = ThreadPools.DEFAULT_EXECUTOR;

    private AdContentController contentController;

    /**
     * Built lazily on the first requestReward and reused, so later calls re-send the same request
     * object.
     */
    private RewardRequest rewardRequest;

    private AudienceNetworkActivity activity;

    // Back presses are only allowed once the video has completed.
    private final AudienceNetworkActivity.BackPressListener backPressListener = new AudienceNetworkActivity.BackPressListener() {
        @Override
        public final boolean onBackPressed() {
            return !videoCompleted;
        }
    };

    /**
     * Only stores its inputs; nothing is shown until onCreate builds the content controller.
     * adDataModel must be non-null because its config and event info are read here.
     */
    public RewardedVideoView(Context context, AdData adData, AdContentView.Listener adListener, AdDataModel adDataModel) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.listener = adListener;
        this.adDataModel = adDataModel;
        this.clickInfo = adDataModel.config.clickInfo;
        this.adEventInfo = adDataModel.adEventInfo;
    }

    @Override
    public final void onCreate(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity audienceNetworkActivity) {
        // Without a listener or context nothing is set up, and contentController stays null.
        if (listener == null || context == null) {
            return;
        }

        activity = audienceNetworkActivity;
        activity.setBackPressListener(backPressListener);

        // Read before forcing portrait, so onDestroy can restore what the activity had before.
        savedOrientation = activity.getRequestedOrientation();

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        contentController = new AdContentController(context, adDataModel , adData, listener, this, true);

        addView(contentController);

        // The listener learns of this view before playback starts.
        listener.onRegistered(this);

        contentController.start();
    }

    @Override
    public final void resume(boolean isReady) {
        // Only the stage still running is resumed. While the first-stage timer is not done, it
        // resumes and the second is left alone. Once it is done, the second resumes unless it has
        // finished too. The isReady flag is ignored.
        if (!contentController.firstStageTimer.isDone()) {
            contentController.firstStageTimer.resume();
            return;
        }
        if (!contentController.secondStageTimer.done) {
            contentController.secondStageTimer.resume();
        }
    }

    @Override
    public final void pause(boolean isPaused) {
        // Both timers are paused whatever their state, and the isPaused flag is ignored.
        contentController.firstStageTimer.pause();
        contentController.secondStageTimer.pause();
    }

    @Override
    public final void onDestroy() {
        if (activity != null) {
            activity.removeBackPressListener(backPressListener);
            activity.setRequestedOrientation(savedOrientation);
        }

        // Logs only when a web view exists and the tracking id is non-empty. The extra data holds
        // the viewability params plus the serialized touch data under "touch".
        AdWebView adWebView = contentController.getAdWebView();
        if (adWebView != null && !TextUtils.isEmpty(adDataModel.trackingId)) {
            Map<String, String> extraData = new HashMap();
            adWebView.getViewabilityChecker().populateParams(extraData);
            extraData.put("touch", TouchDataUtils.serialize(adWebView.getTouchDataRecorder().getData()));
            adData.logEvent(adDataModel.trackingId, extraData);
        }

        // Pausing the timers and clearing the toolbar listener, JavaScript bridge, callback and
        // listener keeps the controller from calling back into this view or the old listener.
        contentController.firstStageTimer.pause();
        contentController.secondStageTimer.pause();
        contentController.toolbar.setToolbarListener(null);
        // webViewRef is a weak reference, so it may be null or already cleared.
        AdWebView playableWebView = contentController.webViewRef != null ? contentController.webViewRef.get() : null;
        if (playableWebView != null) {
            playableWebView.removeJavascriptInterface("FbPlayableAd");
        }
        contentController.callback = null;
        contentController.listener = null;

        listener = null;
        activity = null;
        context = null;
    }

    @Override
    public final void setListener(AdContentView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes are ignored until the controller has a web view. Gaining focus resumes the
        // running stage, and losing focus pauses both.
        if (contentController.getAdWebView() == null) {
            return;
        }
        if (hasWindowFocus) {
            resume(false);
        } else {
            pause(false);
        }
    }

    @Override
    public final void requestReward(AdRequestContext context, AdRequestParams data) {
        if (rewardRequest == null) {
            RewardedVideoImpressionListener impressionListener = new RewardedVideoImpressionListener(this);
            // getContext() is the view's own context, because the parameter named context shadows
            // the field here.
            rewardRequest = new RewardRequest(getContext(), adData, context, data, impressionListener);
            rewardRequest.dataModel = adDataModel;
        }
        rewardRequest.send();
    }

    /**
     * Nothing is saved.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onCtaClicked(boolean openInBrowser) {
        // Set before the web view check, so the tap is remembered for replay at completion even
        // when no click can be handled now.
        clickRequested = true;
        AdWebView adWebView = contentController.getAdWebView();
        if (adWebView == null) {
            return;
        }

        AdClickComponent adClickComponent = createComponent(adWebView);

        final ClickDetails clickDetails = adDataModel.clickDetails;
        final String trackingId = adDataModel.trackingId;
        Map<String, String> data = new HashMap();
        // The click is handled with the model's fallback and primary URLs and then performed on
        // the component.
        adClickComponent.handleClick(clickDetails.fallbackUrl, clickDetails.url, trackingId, data, openInBrowser);
        adClickComponent.performClick();
    }

    @Override
    public final void onVideoCompleted() {
        // Setting this first lets the back-press listener allow presses from now on.
        videoCompleted = true;

        String rewardServerUrl = adDataModel.adMeta.rewardServerUrl;
        // The reward server is contacted only while the context is still set, i.e. before
        // onDestroy, and when a reward URL is present. The request runs on the executor with empty
        // extra params.
        if (context != null && !TextUtils.isEmpty(rewardServerUrl)) {
            // The callback holds the listener only weakly so the request does not keep it alive.
            RewardedVideoView.RewardServerCallback requestListener = new RewardServerCallback(new WeakReference(this.listener));
            RewardServerRequest rewardServerRequest = new RewardServerRequest(context, new HashMap<String, String>());
            rewardServerRequest.callback = requestListener;
            rewardServerRequest.executeOnExecutor(executor, rewardServerUrl);
        }

        // The completion event carries a payload of (0, 0).
        if (listener != null) {
            listener.onEvent(ViewEventType.REWARDED_VIDEO_COMPLETE.value, new EventPayload(0, 0));
        }
        AdWebView adWebView = contentController.getAdWebView();
        // Replays an earlier tap by building an action for the click URL with fresh viewability
        // and touch data. Unlike onCtaClicked, it skips handleClick and passes false as the last
        // argument. The action runs only if one was created.
        if (clickRequested && adWebView != null) {
            AdClickComponent adClickComponent = createComponent(adWebView);

            final ClickDetails clickDetails = adDataModel.clickDetails;
            final String trackingId = adDataModel.trackingId;

            Map<String, String> data = new HashMap();
            Uri uri = Uri.parse(clickDetails.url);
            adClickComponent.viewabilityChecker.populateParams(data);
            data.put("touch", TouchDataUtils.serialize(adClickComponent.touchDataRecorder.getData()));
            AdAction action = adClickComponent.createAction(uri, trackingId, data, false);
            if (action != null) {
                action.execute();
            }
        }
    }

    @Override
    public final void onVideoError() {
        if (listener != null)
            listener.onEvent(ViewEventType.REWARDED_VIDEO_ERROR.value);
    }

    @Override
    public final void onVideoEnded() {
        if (listener != null)
            listener.onEvent(ViewEventType.REWARDED_VIDEO_END_ACTIVITY.value);
    }

    /**
     * Uses the context field, which is null after onDestroy. The component gets the rewarded click
     * event type, the event info's tracking URL, and the web view's own viewability checker and
     * touch recorder, so click logging sees the same data as the web view.
     */
    private AdClickComponent createComponent(AdWebView webView) {

        return new AdClickComponent(this.context, true, false, ViewEventType.REWARDED_VIDEO_AD_CLICK.value, this.adEventInfo.trackingUrl, adData, listener, webView.getViewabilityChecker(), webView.getTouchDataRecorder());
    }

    /**
     * Static and holding only a weak listener reference, so a pending network request keeps
     * neither this view nor the listener alive.
     */
    private static final class RewardServerCallback implements RewardServerRequest.Callback {
        final WeakReference<AdContentView.Listener> listenerRef;

        private RewardServerCallback(WeakReference<AdContentView.Listener> listener) {
            listenerRef = listener;
        }

        @Override
        public final void onRewardFailed() {
            // A failure is reported only if the listener is still reachable.
            if (listenerRef.get() != null)
                listenerRef.get().onEvent(ViewEventType.REWARD_SERVER_FAILED.value);
        }

        @Override
        public final void onRewardResult(RewardServerResponse response) {
            if (listenerRef.get() == null)
                return;
            // A null or unsuccessful response raises the same failure event as onRewardFailed.
            if (response == null || !response.isSuccess()) {
                listenerRef.get().onEvent(ViewEventType.REWARD_SERVER_FAILED.value);
            } else {
                listenerRef.get().onEvent(ViewEventType.REWARD_SERVER_SUCCESS.value);
            }
        }
    }
}

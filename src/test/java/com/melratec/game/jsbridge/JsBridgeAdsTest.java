/*
 * Tests the bridge between the game script and the app: each test calls the static JavaHandler
 * entry points the way the script would and reads the answers back from the scripts recorded in
 * Cocos2dxJavascriptJavaBridge.evaluated. setUp launches MainActivity through TestApp and
 * remembers the ad provider on the AdManager singleton; tests swap in the recording OneAd, and
 * tearDown puts the original back. startGame goes through PlayingServiceManager to get the
 * CocosGameActivity intent, so ad commands travel over the play service's IPC interface. Other
 * tests cover the ad config download and cache, the interstitial and rewarded-video helpers with
 * their stats reports, and the rewarded-video ad activity.
 */
package com.melratec.game.jsbridge;

import static com.melratec.game.ad.network.AdManager.*;
import static com.melratec.game.jsbridge.JavaHandler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.os.Looper;
import android.os.RemoteException;

import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.internal.request.AdRequestContext;
import com.facebook.ads.internal.util.AdRequestParams;
import com.facebook.ads.internal.view.video.AdContentController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.ad.data.AdRepository;
import com.melratec.game.ad.data.GameAdCache;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.ui.CocosAdmobEmptyActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.game.playing.bridge.*;
import com.melratec.game.main.game.playing.ipc.ClientToGame;
import com.melratec.game.main.game.playing.ipc.GameToClient;
import com.melratec.game.main.game.playing.server.GamePlayingService;
import com.melratec.game.main.game.playing.server.GameServerData;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.main.stats.StatsReporter;
import com.smgame.sdk.ad.callback.*;
import com.smgame.sdk.h5platform.client.AdProvider;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

/** The script's calls into JavaHandler, its answers through JsBridge, ads and their config. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeAdsTest {
    /**
     * Launched afresh by each setUp and torn down in tearDown.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by startGame, so it stays null in tests that never open a game.
     */
    private ActivityController<CocosGameActivity> game;
    /**
     * The provider in place right after launch; tests overwrite the shared AdManager field, so
     * tearDown restores it.
     */
    private AdProvider registered;

    /** A provider with one ad, type "1" scene "default"; loads fail with 3; records show listeners and events. */
    static final class OneAd implements AdProvider, AdLoadListener, AdShowListener {
        /**
         * Every listener passed to showAd, in call order, so a test can fire ad events on it later
         * by index.
         */
        final List<AdShowListener> shown = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        public void onLoaded() { events.add("loaded"); }
        public void onFailed(int errorCode) { events.add("failed" + errorCode); }
        public void onInterstitialOpened() { events.add("opened"); }
        public void onInterstitialClosed() { events.add("closed"); }
        public void onRewardedVideoOpened() { events.add("opened"); }
        public void onRewarded() { events.add("rewarded"); }
        public void onRewardedVideoClosed() { events.add("closed"); }
        public void onInitialize(String unitId, String adPlatform) { }
        /**
         * Fails at once with code 3, which is why the script is answered actionLoadAd-3 once this
         * provider is installed.
         */
        public void loadAd(String unitId, String adPlatform, AdLoadListener listener) { listener.onFailed(3); }
        public void showAd(String unitId, String adPlatform, AdShowListener listener) { shown.add(listener); }
        /**
         * True only for unit "1" on "default"; any other pair counts as no ad.
         */
        public boolean hasAd(String unitId, String adPlatform) { return "1".equals(unitId) && "default".equals(adPlatform); }
        public void onGameActivityResume() { }
        public void onGameActivityPause() { }
        public void onGameActivityDestroy() { }
    }

    @Before
    public void setUp() {
        main = TestApp.launch();
        registered = AdManager.getInstance().adBridge.adProvider;
        // The recorded scripts outlive a single test; clearing them limits answers() to this
        // test's own calls.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    @After
    public void tearDown() {
        AdManager.getInstance().adBridge.adProvider = registered;
        // Only a game activity that was built and is still alive is driven through pause, stop and
        // destroy.
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    /** The main process asks the game process to play; the game activity it starts is created here. */
    private CocosGameActivity startGame(int type) {
        // Gson parses leniently here, accepting unquoted names and single quotes; the room r7, the
        // players u1 and u2, and aiLv 3 reappear in extraInfoDescribesTheCurrentGame.
        PlayGameInfoBean info = new Gson().fromJson("{gameType:" + type + ",gameId:'101',gameTitle:'Tanks',roomId:'r7',isAI:true,aiLv:3,"
                + "player:{uid:'u1',name:'me'},matchPlayer:{uid:'u2',name:'bot'}}", PlayGameInfoBean.class);
        PlayingServiceManager.getInstance().playGame("101", info);
        // The start request is posted, so the looper must run before the started intent can be
        // read from the application.
        TestApp.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        game = Robolectric.buildActivity(CocosGameActivity.class, intent).setup();
        TestApp.idle();
        return game.get();
    }

    /** The results the script was called back with for one event, in order. */
    private static List<String> answers(String event) {
        // Posted script evaluations are flushed first, so answers sent through the looper are
        // counted.
        TestApp.idle();
        List<String> out = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
            // An answer appears as ("onCallback","event-result"), and the result ends at the next
            // double quote; for example ("onCallback","actionHasAd-1") yields "1". Only the first
            // match in each script is taken.
            String key = "(\"onCallback\",\"" + event + "-";
            int at = script.indexOf(key);
            if (at >= 0) {
                out.add(script.substring(at + key.length(), script.indexOf('"', at + key.length())));
            }
        }
        return out;
    }

    /**
     * Asserts that the next activity started from `from` is of the given class, then builds it
     * through setup so its creation has already run.
     */
    private Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void adCommandsGoOverIpcAndAnswerTheScript() throws Exception {
        startGame(1);
        onGameInit();
        onInitialize("cp", "101");
        actionHasAd("1", "default");
        actionLoadAd("1", "default");
        assertEquals(List.of("1"), answers("onInitialize"));
        assertEquals(List.of("0"), answers("actionHasAd"));
        // answers() returns every answer since setUp, so later checks repeat earlier ones; the
        // provider registered at launch sends no load answer at all.
        assertEquals(List.of(), answers("actionLoadAd"));

        AdManager.getInstance().adBridge.adProvider = new OneAd();
        actionHasAd("1", "default");
        actionLoadAd("1", "default");
        // The earlier "0" stays and "1" is added because OneAd has unit 1 on default; its failing
        // load adds "3".
        assertEquals(List.of("0", "1"), answers("actionHasAd"));
        assertEquals(List.of("3"), answers("actionLoadAd"));

        // the main process's callback fails: the script still gets "-0"
        ClientToGame service = ClientToGame.ClientToGameStub.asInterface(
                Robolectric.setupService(GamePlayingService.class).onBind(null));
        // The proxy throws RemoteException from every method, so each delivery to the main process
        // fails.
        service.registerCallback((GameToClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GameToClient.class}, (proxy, method, args) -> {
                    throw new RemoteException();
                }));
        actionLoadAd("1", "default");
        assertEquals(List.of("3", "0"), answers("actionLoadAd"));
        // The registration changed what the next load answered, so it reaches the callback the
        // bridge uses; a working dispatcher is put back before the test ends.
        service.registerCallback(new GameEventDispatcher());
    }

    @Test
    public void extraInfoDescribesTheCurrentGame() {
        // Cleared first, so the next assertion shows that even a request with no game running sets
        // the flag.
        GameServerData.ServerGameState.getInstance().extraInfoRequested = false;
        assertEquals("", onGameExtraInfo("any"));
        assertTrue(GameServerData.ServerGameState.getInstance().extraInfoRequested);

        // Once a game is running, the answer is JSON built from the PlayGameInfoBean given in
        // startGame.
        startGame(1);
        JsonObject info = new Gson().fromJson(onGameExtraInfo("any"), JsonObject.class);
        // The websocket host and the port, joined with a colon, must rebuild the secondary server
        // address.
        assertEquals(GameAPI.SECONDARY_URL, info.get("websocketdomain").getAsString() + ":" + info.get("port").getAsString());
        assertEquals("{\"gameid\":\"101\",\"roomid\":\"r7\",\"player\":{\"uid\":\"u1\",\"name\":\"me\"}}",
                info.get("post_data").toString());
        // extraData carries the opponent from matchPlayer under the name player, together with the
        // AI level.
        assertEquals("{\"player\":{\"uid\":\"u2\",\"name\":\"bot\"},\"aiLv\":3}", info.get("extraData").toString());
    }

    @Test
    public void scriptCallsAndRegisteredCallbacks() {
        CocosGameActivity activity = startGame(2);
        // The call returns its answer directly and also shows a toast, which appears only after
        // the looper runs.
        assertEquals("Hello", actionSayHello("hi"));
        TestApp.idle();
        assertEquals("JS call java:Say Hello World", ShadowToast.getTextOfLatestToast());
        actionUploadScore(1, 500, 2, true);
        assertEquals(List.of("1"), answers("actionUploadScore"));

        // A one-element array lets the lambda count its runs.
        int[] runs = new int[1];
        // Only an answer named share_1 runs the callback and other_1 is ignored; even the match
        // runs it through the looper, so the count stays 0 until the next idle.
        JsBridge.InstanceHolder.getInstance().callJs("share", "cb", () -> runs[0]++);
        TestApp.idle();
        onCallback("other_1");
        onCallback("share_1");
        assertEquals(0, runs[0]);
        TestApp.idle();
        assertEquals(1, runs[0]);

        // These lifecycle and PK notifications send no script back, so the recorded count must not
        // change.
        int scripts = Cocos2dxJavascriptJavaBridge.evaluated.size();
        onGameStart();
        onGamePause();
        onGameResume();
        onPKLoading("50");
        onPKLoadFail("x");
        logError("x");
        TestApp.idle();
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.evaluated.size());
        // Cleared so the assertion can see onPKStart turn the playing flag on.
        GameServerData.ServerGameState.getInstance().playing = false;
        onPKStart("x");
        assertTrue(GameServerData.ServerGameState.getInstance().playing);
        assertFalse(activity.isFinishing());
        // A PK exception finishes the game activity.
        onPKExceptionFinish("x");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showAdOpensTheAdScreenOnlyWithAnAd() {
        CocosGameActivity activity = startGame(1);
        // With the launch-time provider, every show request opens the empty ad screen, which
        // finishes itself at once.
        actionShowAd("", "level");
        assertTrue(next(activity, CocosAdmobEmptyActivity.class).isFinishing());
        actionShowAd("1", null);
        assertTrue(next(activity, CocosAdmobEmptyActivity.class).isFinishing());

        OneAd provider = new OneAd();
        AdManager.getInstance().adBridge.adProvider = provider;
        // Unit 2 has no ad in OneAd, so the screen finishes and showAd is never reached.
        actionShowAd("2", "default");
        assertTrue(next(activity, CocosAdmobEmptyActivity.class).isFinishing());
        assertEquals(0, provider.shown.size());

        // With a null scene, unit 1 still counts as an ad here, so the screen stays open and OneAd
        // receives the listener.
        actionShowAd("1", null);
        Activity ad = next(activity, CocosAdmobEmptyActivity.class);
        assertFalse(ad.isFinishing());
        assertEquals(1, provider.shown.size());
        // With no ad event at all, the ad screen finishes on its own within 1.5 seconds of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ad.isFinishing());

        // An empty scene also reaches showAd and yields the second listener; pausing that screen
        // finishes it.
        actionShowAd("1", "");
        ActivityController<CocosAdmobEmptyActivity> paused = Robolectric.buildActivity(CocosAdmobEmptyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        paused.pause();
        assertTrue(paused.get().isFinishing());

        // The stored listeners are driven by hand: the first gets the rewarded-video sequence and
        // the second both close events, and answers() collects every actionShowAd answer of the
        // test in order.
        AdShowListener rewarded = provider.shown.get(0);
        rewarded.onRewardedVideoOpened();
        rewarded.onRewarded();
        rewarded.onRewardedVideoClosed();
        provider.shown.get(1).onInterstitialClosed();
        provider.shown.get(1).onRewardedVideoClosed();
        assertEquals(List.of("1", "2", "2", "0"), answers("actionShowAd"));
    }

    /**
     * Polls up to `rounds` times, idling the looper and sleeping 30 ms between checks, and stops
     * early once done is true. With () -> false it is a fixed wait of about rounds × 30 ms, so 10
     * rounds take roughly 300 ms for background network work. The final idle runs whatever was
     * posted last.
     */
    private static void settle(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            TestApp.idle();
            Thread.sleep(30);
        }
        TestApp.idle();
    }

    /**
     * Reads the value under key from each stats record named `name` since the last markReports,
     * oldest first; a record without the key adds null.
     */
    private static List<Object> reported(String name, String key) {
        List<Object> out = new ArrayList<>();
        for (StatsReporter.Record record : TestApp.reports()) {
            if (record.name.equals(name)) {
                out.add(record.values.get(key));
            }
        }
        return out;
    }

    @Test
    public void adConfigIsDownloadedOnceAndFillsTheMap() throws Exception {
        // The system property read for the config download address; an empty value means nothing
        // is fetched.
        String key = "cloudcfg.com.melratec.game.whitecells.melratec_game_ads";
        String url = System.getProperty("melratec.server.url") + "ads/content";
        PreferenceStore store = PreferenceStore.getInstance(2);
        GameAdCache cache = GameAdCache.CacheHolder.getInstance();
        ConnectivityManager network = main.get().getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored after going offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        try {
            // With an empty address the fetch does nothing, and with an address but no active
            // network it stores nothing either, as the assertion after both shows.
            System.setProperty(key, "");
            AdRepository.fetchAdConfig();
            settle(10, () -> false);
            System.setProperty(key, url);
            shadowOf(network).setActiveNetworkInfo(null);
            AdRepository.fetchAdConfig();
            settle(10, () -> false);
            assertEquals("", store.getGameAdsContent());

            shadowOf(network).setActiveNetworkInfo(online);
            AdRepository.fetchAdConfig();
            // Online, the download completes off the main thread, so the test waits up to 200
            // rounds for game 119 to appear; the address used is saved under game_ads_dl_url.
            settle(200, () -> cache.gameAds != null && cache.gameAds.containsKey("119"));
            assertEquals(url, store.getString("game_ads_dl_url", ""));
            assertEquals(Set.of("101", "119"), cache.gameAds.keySet());

            // Game id 7 appears twice and as a number; the cache keys it once as the string "7".
            String stored = "{\"data\":{\"game_ids\":[{\"game_id\":7},{\"game_id\":7}]}}";
            store.putString("game_ads_content", stored);
            // With content already stored, fetching again leaves that content untouched.
            AdRepository.fetchAdConfig();
            settle(10, () -> false);
            assertEquals(stored, store.getGameAdsContent());
            // refresh rebuilds the map from the stored content, dropping 101 and 119.
            cache.refresh();
            settle(200, () -> !cache.gameAds.containsKey("119"));
            assertEquals(Set.of("7"), cache.gameAds.keySet());
            // Content with no game ids leaves the previous map as it was.
            store.putString("game_ads_content", "{}");
            cache.refresh();
            settle(10, () -> false);
            assertEquals(Set.of("7"), cache.gameAds.keySet());
        } finally {
            // Cleared so the address does not carry over into later tests in the same JVM.
            System.clearProperty(key);
        }
    }

    @Test
    public void admobHelpersPassEventsOnReportAndDismiss() {
        Activity context = main.get();
        assertFalse(init(context));
        OneAd rec = new OneAd();
        OneAd skipped = new OneAd();
        AdManager.getInstance().adBridge.adProvider = rec;
        // Only stats reported from here on count in reported().
        TestApp.markReports();

        InterstitialAd interstitial = createInterstitial(context, "k", "unit");
        loadInterstitial(interstitial, rec);
        // A second load of the same interstitial before the looper runs, and a third after it,
        // never reach skipped, whose event list stays empty.
        loadInterstitial(interstitial, skipped);
        TestApp.idle();
        loadInterstitial(interstitial, skipped);
        showInterstitial(interstitial, rec);
        AdListener events = interstitial.getAdListener();
        // Error code 2 reaches the listener as failed1001, while 0 passes through as failed0;
        // leaving the app adds no event.
        events.onAdFailedToLoad(2);
        events.onAdFailedToLoad(0);
        events.onAdLeftApplication();
        // An ad screen is opened so the close event can be seen to finish it.
        CocosAdmobEmptyActivity.start(context, "1", "default");
        Activity screen = next(context, CocosAdmobEmptyActivity.class);
        events.onAdClosed();
        TestApp.idle();
        assertTrue(screen.isFinishing());

        RewardedVideoAd video = createRewardedVideo(context, "k");
        loadRewardedVideo(video, rec, "unit");
        loadRewardedVideo(video, skipped, "unit");
        TestApp.idle();
        showRewardedVideo(video, rec);
        RewardedVideoAdListener videoEvents = video.getRewardedVideoAdListener();
        // A null reward item still yields rewarded.
        videoEvents.onRewarded(null);
        videoEvents.onRewardedVideoAdFailedToLoad(2);
        videoEvents.onRewardedVideoAdLeftApplication();
        CocosAdmobEmptyActivity.start(context, "1", "default");
        screen = next(context, CocosAdmobEmptyActivity.class);
        videoEvents.onRewardedVideoAdClosed();
        TestApp.idle();
        assertTrue(screen.isFinishing());

        assertEquals(List.of(), skipped.events);
        assertEquals(List.of("loaded", "opened", "failed1001", "failed0", "closed",
                "loaded", "opened", "rewarded", "failed1001", "closed"), rec.events);
        // The first three load reports come from the interstitial with ad_type "2" and the last
        // two from the rewarded video with "1"; each kind adds two ad_show records.
        assertEquals(List.of(0, 3, 1, 0, 3), reported("ad_load", "code"));
        assertEquals(List.of("2", "2", "2", "1", "1"), reported("ad_load", "ad_type"));
        assertEquals(List.of("1", "2", "1", "2"), reported("ad_show", "action"));
    }

    @Test
    public void rewardedVideoHoldsTheAdActivityUntilCompleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.server();
        String base = System.getProperty("melratec.server.url");
        // The reward server address points at the local server's ads/content, and the click
        // address is used to check the link that gets opened.
        Intent intent = new Intent(app, AudienceNetworkActivity.class)
                .putExtra(AudienceNetworkActivity.EXTRA_VIEW_TYPE, AudienceNetworkActivity.VIEW_TYPE_REWARDED_VIDEO)
                .putExtra(AudienceNetworkActivity.EXTRA_REWARD_SERVER_URL, base + "ads/content")
                .putExtra(AudienceNetworkActivity.EXTRA_CLICK_URL, base + "click");
        ActivityController<AudienceNetworkActivity> host = Robolectric.buildActivity(AudienceNetworkActivity.class, intent).setup();
        AudienceNetworkActivity activity = host.get();
        host.windowFocusChanged(false).windowFocusChanged(true);
        // The controller is the first child of the first view under the content frame, and its
        // callback is what the video player calls.
        ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AdContentController.Callback video = ((AdContentController) view.getChildAt(0)).callback;
        // A rewarded video forces portrait while it is shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Before completion, back does not close the ad.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        List<String> events = new ArrayList<>();
        // Rebuilds events from all ad-event broadcasts on each call, so calling it refreshes the
        // list; it reports done once the reward server has answered.
        BooleanSupplier got = () -> {
            events.clear();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (AudienceNetworkActivity.ACTION_AD_EVENT.equals(sent.getAction())) {
                    events.add(sent.getStringExtra(AudienceNetworkActivity.EXTRA_EVENT));
                }
            }
            return events.contains("reward_server_success");
        };
        // Each event below is sent as a broadcast in the order asserted later; completing the
        // video also asks the reward server, whose answer arrives asynchronously.
        video.requestReward(new AdRequestContext(), new AdRequestParams());
        video.onVideoError();
        video.onVideoEnded();
        video.onCtaClicked(false);
        video.onVideoCompleted();
        settle(200, got);
        // After completion, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The click started an intent carrying the click address.
        assertEquals(base + "click", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("rewarded_video_impression", "rewarded_video_error", "rewarded_video_end_activity",
                "rewarded_video_ad_click", "rewarded_video_complete", "reward_server_success"), events);

        host.destroy();
        // Destroy resets the requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // After destroy, callbacks broadcast nothing, so the count stays 6.
        video.onVideoError();
        got.getAsBoolean();
        assertEquals(6, events.size());

        // an ad with no reward server address asks no reward of anyone
        intent.removeExtra(AudienceNetworkActivity.EXTRA_REWARD_SERVER_URL);
        ActivityController<AudienceNetworkActivity> plain = Robolectric.buildActivity(AudienceNetworkActivity.class, intent).setup();
        view = (ViewGroup) ((ViewGroup) plain.get().findViewById(android.R.id.content)).getChildAt(0);
        ((AdContentController) view.getChildAt(0)).callback.onVideoCompleted();
        settle(20, () -> false);
        got.getAsBoolean();
        assertEquals("rewarded_video_complete", events.get(events.size() - 1));
        plain.destroy();
    }
}

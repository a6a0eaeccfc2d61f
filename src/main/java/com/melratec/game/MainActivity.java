/*
 * Hosts the app's pages in one activity and ties them to the activity lifecycle, the socket client
 * and the play service. onCreate builds each page on a shared root view, links it to its presenter
 * and registers the presenter with the AppEventBus singleton. It then binds the download and play
 * services, starts crash reporting on an io thread, and connects the socket. Intents pass through
 * IntentRouter, and onResume consumes its pendingPage to pop or navigate to the requested page.
 * Socket messages fan out to the presenters on the bus stack; messages that no visible page takes
 * are queued and replayed on a later resume. onDestroy closes the socket and unbinds the play
 * service.
 */
package com.melratec.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.build.config.BuildFlags;

import com.cleanmaster.security.BaseActivity;
import com.cleanmaster.security.thread.BackgroundExecutor;
import com.common.base.log.DebugLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.ad.data.AdRepository;
import com.melratec.game.ad.data.GameAdCache;
import com.melratec.game.crash.report.CrashFeedThread;
import com.melratec.game.crash.report.CrashReporter;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.app.module.SocketModule;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.game.audio.BgmManager;
import com.melratec.game.main.game.playing.bridge.PlayingServiceManager;
import com.melratec.game.main.log.AppLog;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;
import com.melratec.game.main.page.about.AboutPage;
import com.melratec.game.main.page.about.AboutPageController;
import com.melratec.game.main.page.about.PolicyPage;
import com.melratec.game.main.page.about.PolicyPageController;
import com.melratec.game.main.page.edit.PersonalEditPage;
import com.melratec.game.main.page.error.ErrorPage;
import com.melratec.game.main.page.feedback.FeedbackPage;
import com.melratec.game.main.page.feedback.FeedbackPresenter;
import com.melratec.game.main.page.friend.FriendPage;
import com.melratec.game.main.page.friend.FriendPageController;
import com.melratec.game.main.page.login.LoginPage;
import com.melratec.game.main.page.login.LoginPresenter;
import com.melratec.game.main.page.main.EntrancePage;
import com.melratec.game.main.page.main.EntrancePresenter;
import com.melratec.game.main.page.main.adapter.download.DownloadHelper;
import com.melratec.game.main.page.main.adapter.download.DownloadServiceListener;
import com.melratec.game.main.page.match.MatchPage;
import com.melratec.game.main.page.match.MatchPresenter;
import com.melratec.game.main.page.moregames.MoreGamesPage;
import com.melratec.game.main.page.personal.PersonalPage;
import com.melratec.game.main.page.promote.PromotePage;
import com.melratec.game.main.page.promote.PromotePresenter;
import com.melratec.game.main.page.promote.PromotePrefs;
import com.melratec.game.main.page.room.ChatPage;
import com.melratec.game.main.page.room.RoomPage;
import com.melratec.game.main.page.room.RoomPresenter;
import com.melratec.game.main.page.setting.SettingPage;
import com.melratec.game.main.page.setting.SettingPresenter;
import com.melratec.game.main.page.share.SharePage;
import com.melratec.game.main.page.webview.WebPage;
import com.melratec.game.main.page.webview.WebviewPage;
import com.melratec.game.main.page.widget.EntryBaseView;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.melratec.game.main.room.battlewait.BattleWaitPage;
import com.melratec.game.main.room.choosegame.ChooseGamePage;
import com.melratec.game.main.room.friendmatch.FriendMatchPage;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.socket.SocketClient;
import com.melratec.game.socket.SocketListener;
import com.melratec.game.utils.DeviceUtils;
import com.melratec.game.utils.ShortcutUtils;
import com.melratec.game.whitecells.R;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import ks.cm.antivirus.common.util.ActivityInitializer;

public class MainActivity extends BaseActivity implements SocketListener, HomeKeyReceiver.HomeKeyListener {

    /**
     * Static weak reference so getInstance can return the live activity without keeping a
     * destroyed one in memory. It is replaced on each onCreate.
     */
    private static WeakReference<MainActivity> instanceRef;
    private EntryBaseView rootView;
    private AppEventBus pageManager;
    private IntentRouter intentRouter;
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Main-looper handler that onResume uses to defer routing until the current resume work has
     * finished.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceRef = new WeakReference<>(this);
        setContentView(R.layout.activity_main);
        ActivityInitializer.init(this);

        // init rootview
        rootView = (EntryBaseView) findViewById(org.cocos2dx.lib.R.id.layout_root);

        // the router keeps intents that reach this activity from getting lost.
        intentRouter = new IntentRouter(MainActivity.this, getIntent());

        // data sync
        GameCache.getInstance().sync(null, true);

        // event bus
        pageManager = AppEventBus.getInstance();

        // In login mode the login page is registered first, and the bus's defaultState is the
        // entrance state. Otherwise the promote page and its state take that place. Only these two
        // presenters get their page's init call here.
        if (DeviceUtils.isLoginMode()) {
            // Registion login page.
            LoginPage loginPage = new LoginPage(rootView);
            LoginPresenter loginPresenter = new LoginPresenter(loginPage, MainActivity.this);
            loginPage.presenter = loginPresenter;
            loginPresenter.getPage().init();
            pageManager.register(loginPresenter);
            pageManager.defaultState = new EntrancePresenter.EntranceState();
        } else {
            // Register promote page.
            PromotePage promotePage = new PromotePage(rootView, MainActivity.this);
            PromotePresenter promotePresenter = new PromotePresenter(promotePage, MainActivity.this);
            promotePage.presenter = promotePresenter;
            promotePresenter.getPage().init();
            pageManager.register(promotePresenter);
            pageManager.defaultState = new PromotePresenter.PromoteStateConfig();
        }

        // Register main page.
        EntrancePage mainPage = new EntrancePage(rootView, MainActivity.this);
        EntrancePresenter mainPresenter = new EntrancePresenter(mainPage, MainActivity.this);
        mainPage.presenter = mainPresenter;
        pageManager.register(mainPresenter);

        // Register setting page.
        SettingPage settingPage = new SettingPage(rootView, MainActivity.this);
        SettingPresenter settingPresenter = new SettingPresenter(settingPage);
        settingPage.presenter = settingPresenter;
        pageManager.register(settingPresenter);

        AboutPage aboutPage = new AboutPage(rootView, MainActivity.this);
        AboutPageController aboutPresenter = new AboutPageController(aboutPage);
        aboutPage.controller = aboutPresenter;
        pageManager.register(aboutPresenter);

        // Register friend page.
        FriendPage friendPage = new FriendPage(rootView);
        FriendPageController friendPresenter = new FriendPageController(friendPage);
        pageManager.register(friendPresenter);

        // Register match page.
        MatchPage matchPage = new MatchPage(rootView, MainActivity.this);
        MatchPresenter matchPresenter = new MatchPresenter(matchPage);
        matchPage.presenter = matchPresenter;
        pageManager.register(matchPresenter);

        // Register game friend match page.
        FriendMatchPage friendMatchPage = new FriendMatchPage(rootView, MainActivity.this);
        com.melratec.game.main.room.friendmatch.FriendMatchPresenter friendMatchPresenter = new com.melratec.game.main.room.friendmatch.FriendMatchPresenter(friendMatchPage);
        friendMatchPage.presenter = friendMatchPresenter;
        pageManager.register(friendMatchPresenter);

        // Register choose game page.
        ChooseGamePage chooseGamePage = new ChooseGamePage(rootView, MainActivity.this);
        com.melratec.game.main.room.choosegame.ChooseGamePresenter chooseGamePresenter = new com.melratec.game.main.room.choosegame.ChooseGamePresenter(chooseGamePage);
        chooseGamePage.presenter = chooseGamePresenter;
        pageManager.register(chooseGamePresenter);

        // Register battle wait page.
        BattleWaitPage battleWaitPage = new BattleWaitPage(rootView, MainActivity.this);
        com.melratec.game.main.room.battlewait.BattleWaitPresenter battleWaitPresenter = new com.melratec.game.main.room.battlewait.BattleWaitPresenter(battleWaitPage);
        battleWaitPage.presenter = battleWaitPresenter;
        pageManager.register(battleWaitPresenter);

        PolicyPage policyPage = new PolicyPage(rootView);
        PolicyPageController policyPresenter = new PolicyPageController(policyPage);
        policyPage.controller = policyPresenter;
        pageManager.register(policyPresenter);

        RoomPage roomPage = new RoomPage(rootView, MainActivity.this);
        RoomPresenter roomPresenter = new RoomPresenter(roomPage);
        roomPage.presenter = roomPresenter;
        pageManager.register(roomPresenter);

        FeedbackPage feedbackPage = new FeedbackPage(rootView, MainActivity.this);
        FeedbackPresenter feedbackPresenter = new FeedbackPresenter(feedbackPage, MainActivity.this);
        feedbackPage.presenter = feedbackPresenter;
        pageManager.register(feedbackPresenter);

        // More games.
        MoreGamesPage moreGamesPage = new MoreGamesPage(rootView, MainActivity.this);
        com.melratec.game.main.page.moregames.MoreGamesPresenter moreGamesPresenter = new com.melratec.game.main.page.moregames.MoreGamesPresenter(moreGamesPage);
        pageManager.register(moreGamesPresenter);

        // error page
        ErrorPage errorPage = new ErrorPage(rootView, MainActivity.this);
        com.melratec.game.main.page.error.ErrorPresenter errorPresenter = new com.melratec.game.main.page.error.ErrorPresenter(errorPage);
        errorPage.presenter = errorPresenter;
        pageManager.register(errorPresenter);

        // share
        SharePage sharePage = new SharePage(rootView, MainActivity.this);
        com.melratec.game.main.page.share.SharePresenter sharePresenter = new com.melratec.game.main.page.share.SharePresenter(sharePage);
        sharePage.presenter = sharePresenter;
        pageManager.register(sharePresenter);

        // web
        WebviewPage webviewPage = new WebviewPage(rootView, MainActivity.this);
        WebPage webPresenter = new WebPage(webviewPage);
        pageManager.register(webPresenter);

        // chat
        ChatPage chatPage = new ChatPage(rootView, MainActivity.this);
        com.melratec.game.main.page.room.ChatPresenter chatPresenter = new com.melratec.game.main.page.room.ChatPresenter(chatPage);
        chatPage.presenter = chatPresenter;
        pageManager.register(chatPresenter);

        // edit
        PersonalEditPage editPage = new PersonalEditPage(rootView, MainActivity.this);
        com.melratec.game.main.page.edit.PersonalEditPresenter editPresenter = new com.melratec.game.main.page.edit.PersonalEditPresenter(editPage, MainActivity.this);
        editPage.presenter = editPresenter;
        pageManager.register(editPresenter);

        // personal
        PersonalPage personalPage = new PersonalPage(rootView, MainActivity.this);
        com.melratec.game.main.page.personal.PersonalPresenter personalPresenter = new com.melratec.game.main.page.personal.PersonalPresenter(personalPage, MainActivity.this);
        personalPage.presenter = personalPresenter;
        pageManager.register(personalPresenter);

        // download
        DownloadHelper downloadHelper = DownloadHelper.getInstance();
        // Raw WeakReference so the connection listener does not keep this activity alive after it
        // is destroyed.
        WeakReference activityRef = new WeakReference<>(this);
        // Binding and listener setup happen only while the download service is not connected. If
        // it is already connected, the listener from before is kept.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            // replace a listener left from an earlier activity
            if (downloadHelper.connectionListener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(downloadHelper.connectionListener);
            }
            // The listener is stored on the DownloadHelper singleton so a later onCreate can
            // remove it before adding its own.
            downloadHelper.connectionListener = new DownloadServiceListener(downloadHelper, activityRef);
            FileDownloader.getImpl().addServiceConnectListener(downloadHelper.connectionListener);
        }

        // play service
        PlayingServiceManager.getInstance().bindService();

        // report saved crashes in the background
        Observable.just("")
                .subscribeOn(Schedulers.io()).map(new Function() {
            // Runs on an io thread because of subscribeOn. Crash feeding is skipped only when the
            // enable_send_mess preference is false, and that preference defaults to true when
            // unset.
            public final Object apply(Object s) {
                CrashReporter crashReporter = new CrashReporter(MainActivity.this.getApplicationContext());
                if (PreferenceStore.getInstance(0).getBoolean("enable_send_mess", true)) {
                    // The report goes out on its own thread, so this step does not wait for it to
                    // finish.
                    new CrashFeedThread(crashReporter, "Net:feedExceptionIfExists").start();
                }
                MelraTecApplication.onBackgroundInit();
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void accept(Object obj) {

            }
        }, new Consumer() {
            // Error consumer. Supplying it keeps RxJava from sending a failure in the step above
            // to its global error handler, so such a failure is dropped.
            public final void accept(Object obj) {

            }
        });

        // The launch-intent checks run only when promote is enabled. Each recognised case routes a
        // newly built intent, so pendingPage reflects that intent rather than the launch intent.
        Intent intent = getIntent();
        if (intent != null) {
            int from = intent.getIntExtra("start_from", 0);
            if (DeviceUtils.isPromoteEnabled()) {
                new StringBuilder("check action:").append(intent.toString());
                DebugLog.debug();
                // The arcade shortcut extra is checked first. A start_from value of 10 is checked
                // only when that extra is absent, and any other launch leaves nothing pending.
                if ("shortcut_id_promote_arcade".equals(intent.getStringExtra("extra_shortcut_from"))) {
                    intent = new Intent();
                    if (intentRouter != null) {
                        // Routing reads only the extras, and the empty string value is enough
                        // because only the key's presence is tested.
                        intent.setClass(MelraTecApplication.getContext(), MainActivity.class);
                        intent.putExtra("enter_main_from_arcade_shortcut", "");
                        intentRouter.route(this, intent);
                    }
                } else {
                    if (from == 10) {
                        intent = new Intent();
                        if (intentRouter != null) {
                            intent.setClass(MelraTecApplication.getContext(), MainActivity.class);
                            intent.putExtra("enter_main_promote_home_pop", "");
                            intentRouter.route(this, intent);
                        }
                    }
                }
            }
        }

        // The listener is added before start and connect so messages from the new connection reach
        // onMessage.
        SocketModule.getClient().addListener(this);
        SocketModule.start();

        // 日志
        if (DebugLog.isDebug()) {
            AppLog.log("DEBUG MODE");
        }
        if (BuildFlags.isAlpha) {
            AppLog.log("Alpha APK");
        }

        // Connects the existing client, or initialises the module when there is none.
        if (SocketModule.getClient() != null) {
            SocketModule.getClient().connect();
        } else {
            SocketModule.init();
        }

        // ad
        AdRepository.fetchAdConfig();
        GameAdCache.CacheHolder.getInstance().refresh();

        // The receiver is only created here. onResume registers it and onPause unregisters it, so
        // home presses are handled only between those two calls.
        homeKeyReceiver = new HomeKeyReceiver(this);
    }

    /**
     * Returns null before the first onCreate, and once the last created instance has been garbage
     * collected.
     */
    public static MainActivity getInstance() {
        if (instanceRef == null) {
            return null;
        } else {
            return instanceRef.get();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intentRouter != null) {
            // Intents sent to the running activity are routed here, and the onResume that follows
            // acts on the resulting page.
            intentRouter.route(MainActivity.this, intent);
        }
    }

    @Override
    public final int[] getMessageTypes() {
        return new int[0];
    }

    @Override
    protected void onStart() {
        super.onStart();
        pageManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeKeyReceiver.register();

        // Route the pending intent.
        // Taken and cleared at once, so each routed request is acted on a single time even if
        // resume repeats.
        final PageState pendingPage = intentRouter.pendingPage;
        intentRouter.pendingPage = null;
        // The current presenter is read before the post, so the runnable compares the pending page
        // with the page shown at resume time.
        final BasePagePresenter current = pageManager.getCurrentPresenter();
        // Three cases. With a started bus and nothing pending, the bus resumes and queued messages
        // are replayed. With a started bus and a pending page, the work is deferred to the
        // handler. A bus not yet started navigates straight to the pending page.
        if (pageManager.isStarted() && pendingPage == null) {
            pageManager.onResume();
            flushPendingMessages();
        } else if (pageManager.isStarted()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A match request while the match page is current resumes the bus, then pops
                    // to the request. For example, a match intent for game 12 arriving while a
                    // match page shows leads to popTo rather than a second navigate.
                    if (current instanceof MatchPresenter && pendingPage instanceof MatchPresenter.MatchGameRequest) {
                        pageManager.onResume();
                        pageManager.popTo(pendingPage);
                    } else if (current instanceof MatchPresenter && pendingPage instanceof EntrancePresenter.EntranceState) {
                        pageManager.popTo(pendingPage);
                    } else if (current instanceof PromotePresenter && pendingPage instanceof PromotePresenter.PromoteStateConfig) {
                        pageManager.popTo(pendingPage);
                    } else if (current instanceof PromotePresenter && pendingPage instanceof EntrancePresenter.EntranceState) {
                        pageManager.popTo(pendingPage);
                    } else if (DeviceUtils.isPromoteEnabled() && current.getStateClass() == pendingPage.getClass()) {
                        pageManager.popTo(pendingPage);
                    } else {
                        pageManager.navigate(pendingPage);
                    }
                    // Queued messages are replayed only after routing, so they reach the page that
                    // ends up on top.
                    flushPendingMessages();
                }
            });
        } else {
            // No replay happens on this path; queued messages wait for a later resume that has
            // nothing pending.
            pageManager.navigate(pendingPage);
        }
        BgmManager.getInstance().resume();
    }

    /**
     * Loops over the CopyOnWriteArrayList's snapshot, so removing inside the loop is allowed. Each
     * stored message is dispatched once as not enqueued and then removed from the list.
     */
    private static void flushPendingMessages() {
        CopyOnWriteArrayList<com.melratec.game.socket.SocketMessage> msgs = com.melratec.game.socket.PendingMessages.get();
        if (msgs.size() > 0) {
            for (com.melratec.game.socket.SocketMessage msg : msgs) {
                dispatchMessage(msg.data, msg.type, false);
                msgs.remove(msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeKeyReceiver.unregister();
        pageManager.onPause();
        BgmManager.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageManager.onStop();
    }

    @Override
    public void onBackPressed() {
        // The bus gets the back press first, and the default handling runs only when the bus
        // returns false.
        if (pageManager.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.debug();
        pageManager.onDestroy();

        SocketModule.getClient().removeListener(this);
        final SocketClient socketClient = SocketModule.getClient();
        // When the socket is not already closed, shutdown stops reconnect attempts, stops the
        // heartbeat task, closes the connection, then marks the state closed before the module is
        // released.
        if (socketClient.state != SocketClient.STATE_CLOSED) {
            socketClient.cancelReconnect();
            if (socketClient.heartbeat != null) {
                socketClient.heartbeat.task.stop();
            }
            if (socketClient.connection != null) {
                socketClient.connection.close("normal close");
            }
            socketClient.setState(SocketClient.STATE_CLOSED);
        }
        SocketModule.release();

        // play service
        PlayingServiceManager playingService = PlayingServiceManager.getInstance();
        try {
            // Unbinds through the application context and clears bound. unbindService throws when
            // the service is not bound there, so any exception is logged instead of ending
            // onDestroy.
            if (playingService.isConnected()) {
                MelraTecApplication.getContext().getApplicationContext().unbindService(playingService.connection);
                playingService.bound = false;
                DebugLog.verbose();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Runs on BackgroundExecutor after destroy. The pending notice flag is cleared first, so it is
        // handled once. Below API 26 the package string is always logged; from 26 only when the
        // arcade shortcut exists.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!DeviceUtils.isLoginMode()) {
                    if (PromotePrefs.isArcadeShortcutCreated()) {
                        PromotePrefs.setArcadeShortcutCreated(false);
                        String pkg = getString(R.string.melratec_pkg_screenshot);
                        int ver = android.os.Build.VERSION.SDK_INT;
                        if (ver < android.os.Build.VERSION_CODES.O ||
                                ShortcutUtils.hasShortcut(getApplicationContext(), "shortcut_id_promote_arcade")) {
                            AppLog.log(pkg);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pageManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to the bus; the superclass method is not called.
        pageManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onHomePressed() {
        if (pageManager != null) {
            pageManager.onHomePressed();
        }
    }

    @Override
    public final boolean isActive() {
        // Always reports active, whatever the lifecycle state.
        return true;
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final void onRecentAppsPressed() {

    }

    /**
     * Server events also go on to the play service, which hands them to a game while one runs.
     */
    @Override
    public final void onMessage(String data, String type) {
        dispatchMessage(data, type, false);
        PlayingServiceManager playingService = PlayingServiceManager.getInstance();
        if (playingService.isConnected()) {
            // Here type must be decimal text, because parseInt throws on anything else. The same
            // string has already gone unchanged to dispatchMessage.
            playingService.sendIntValue(data, Integer.parseInt(type));
        }
    }

    /**
     * Walks the bus stack from index 0 and passes the message to the presenter of each non-null
     * state. With enqueued true, every presenter gets it as visible and it counts as delivered.
     * Otherwise each presenter gets its own visibility flag, and the message counts as delivered
     * only if at least one is visible.
     */
    public static void dispatchMessage(String data, String type, boolean enqueued) {
        Stack<PageState> s = AppEventBus.getInstance().stack;
        // An empty stack counts as delivered, so nothing is queued while no page exists. By
        // contrast, a stack of two states with neither visible and enqueued false gives both
        // presenters visible=false, and the message is queued.
        boolean delivered = s.isEmpty();

        for (int i = 0; i < s.size(); i++) {
            PageState item = s.get(i);
            if (item != null) {
                BasePagePresenter presenter = AppEventBus.getInstance().getPresenter(item);
                if (enqueued) {
                    presenter.onMessage(true, data, type);
                    delivered = true;
                } else {
                    boolean visible = presenter.isVisible();
                    if (visible) {
                        delivered = true;
                    }
                    presenter.onMessage(visible, data, type);
                }
            }
        }
        // no visible page took the message: keep it once for later delivery
        if (!delivered) {
            CopyOnWriteArrayList<com.melratec.game.socket.SocketMessage> msgs = com.melratec.game.socket.PendingMessages.get();
            com.melratec.game.socket.SocketMessage m = new com.melratec.game.socket.SocketMessage(data, type);
            boolean added = true;
            // A message equal, by SocketMessage.equals, to one already queued is not added again.
            for (int i = 0; i < msgs.size(); i++) {
                if (msgs.get(i).equals(m)) {
                    added = false;
                }
            }
            if (added) {
                msgs.add(m);
            }
        }
    }

    /**
     * Uses the caller's context as given and sets no extras, so the new activity gets no page
     * request from this intent.
     */
    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        context.startActivity(i);
    }

    public static void startSafely(Intent intent) {
        try {
            Context context = MelraTecApplication.getContext();
            // NEW_TASK is required because the application context is not an activity. The flag is
            // added to the caller's own intent, and any start failure is logged and swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}

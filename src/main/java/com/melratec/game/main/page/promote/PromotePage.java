/*
 * Runs the promote page: its bound buttons start the bundled game, open the left drawer, toggle
 * background music and, when pageStyle is -1, download a zip from a typed URL or clear cache
 * through the presenter. onInit parses the game JSON resource into gameBean, reads the page style,
 * registers the home key receiver and either shows the style groups or requests data, after which
 * onDone shows them. Each onResume sends an action event, may show a back alert dialog gated by
 * connectivity, pendingPlay, install age and counters kept in PreferenceStore, then loads the game
 * cache to decide whether to show the hot pendant, downloading its resources first when needed.
 * The click handlers, onHomePressed and onResume share lastAction and pendingPlay: Play alone sets
 * pendingPlay, and the other entries clear it.
 */
package com.melratec.game.main.page.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.config.flags.FeatureFlags;

import com.bumptech.glide.Glide;
import com.cleanmaster.security.util.DateUtil;
import com.cleanmaster.security.util.DimenUtils;
import com.cleanmaster.security.util.InstallTimeUtil;
import com.cleanmaster.security.util.NetworkUtil;
import com.common.base.log.DebugLog;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.base.net.util.JsonUtils;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.event.ActionEvent;
import com.melratec.game.main.event.BackAlertEvent;
import com.melratec.game.main.event.HotPendantEvent;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.game.resmanager.GameResourceManager;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.main.LeftDrawerHelper;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.main.EntrancePresenter.EntranceState;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.match.MatchPresenter.MatchGameRequest;
import com.melratec.game.main.page.promote.PromotePresenter.PromoteCallback;
import com.melratec.game.main.page.promote.config.PromoteConfig;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.melratec.game.main.receiver.HomeKeyReceiver.HomeKeyListener;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.utils.DeviceUtils;
import com.melratec.game.utils.GameInfoProvider;
import com.melratec.game.utils.IntentUtils;
import com.melratec.game.whitecells.R;
import com.melratec.game.widget.PromoteHotPendant;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import io.reactivex.functions.Consumer;

import ks.cm.antivirus.common.ui.CommonDialog;
import ks.cm.antivirus.common.ui.ViewDialog;

import java.io.File;
import java.util.List;

/**
 * 推广页
 */
public class PromotePage extends BasePage implements PromoteCallback, HomeKeyListener {

    /**
     * Used for string resources, the back alert dialog, opening network settings and install time
     * lookups; getContext returns its application context instead.
     */
    Activity activity;

    @BindView(R.id.home_btn_home_tv)
    TextView mHomeTv;
    @BindView(R.id.home_img)
    ImageView mHomeImg;
    @BindView(R.id.home_img_logo)
    ImageView mHomeImgLogo;

    @BindView(R.id.btn_music)
    ImageView mBtnMusic;
    @BindView(R.id.home_btn_play)
    Button mPlayBtn;

    @BindView(R.id.style1_group)
    ViewGroup mStyle1Group;
    @BindView(R.id.style2_group)
    ViewGroup mStyle2Group;

    @BindView(R.id.btn_download)
    View mDownloadView;
    @BindView(R.id.ed_url)
    EditText mEdUrl;
    @BindView(R.id.tv_clear)
    ImageView mIvClear;
    @BindView(R.id.btn_clear)
    View mClearCacheView;
    @BindView(R.id.ll_ad_test)
    View mLLSdkAdView;

    @BindView(R.id.hot_pendant)
    PromoteHotPendant mHotPendant;

    @BindView(R.id.main_drawer)
    DrawerLayout mDrawerLy;

    @BindView(R.id.left_drawer)
    LinearLayout mLeftDrawerLy;

    @BindView(R.id.main_status_view)
    View mStatusBarView;

    private final String promotePrefix = "promote_";

    /**
     * Receives the clear cache and zip download clicks, and requestData calls that pass this page
     * as the PromoteCallback.
     */
    public PromotePresenter presenter;
    private LeftDrawerHelper leftDrawerHelper;

    /**
     * Read from the game_data string resource in onInit and parsed once into gameBean.
     */
    private String gameDataJson;
    /**
     * Game that Play, clear cache and zip download act on; it stays null when the resource is
     * empty or parsing yields no response, and startGame then only logs an error.
     */
    private GameBean gameBean;
    /**
     * Set by Play and cleared by the style buttons, drawer button, back alert try button and Home
     * key; onResume shows the back alert only while it is true.
     */
    boolean pendingPlay;

    /**
     * Created only when FeatureFlags.BgMusicEnabled is set, so each use checks it for null.
     */
    private BgMusicPlayer musicPlayer;
    /**
     * True after the user pauses with the music button, so that onResume and onPause leave the
     * player alone.
     */
    private boolean musicPaused = false;

    /**
     * Read from PromoteConfig in onInit: -1 shows the test views, 1 shows mStyle1Group, and 2
     * shows mStyle2Group only while the hot pendant is hidden.
     */
    int pageStyle = -1;
    /**
     * The -99 default equals the default read back from preferences in showHotPendant, so a
     * pendant needs a config version above the stored one; it is refreshed on every onResume.
     */
    int hangerVersion = -99;

    /**
     * Set by the game cache callback in onResume and stays null when the configured hot game id is
     * not in the cache.
     */
    GameBean hotGame;
    /**
     * Holds the code of the last entry action (2, 3, 4, 101 or 102); getActionType folds it into
     * the 1 to 4 range that action events report.
     */
    byte lastAction = 1;

    /**
     * Built on the first onResume that needs it and reused afterwards, so its listeners are
     * attached only once.
     */
    CommonDialog backAlertDialog;

    private HomeKeyReceiver homeKeyReceiver;

    /**
     * Last state given to setPageState; onResume inspects its result when deciding on the back
     * alert.
     */
    private PageState lastPageState;

    public PromotePage(ViewGroup parentRoot, Activity activity) {
        super(parentRoot);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_promote_layout;
    }

    @OnClick
    void onClickClearCache(View v) {
        // gameBean is passed as it is, including when onInit left it null.
        presenter.onClickClear(gameBean);
    }

    @OnClick
    void onClickClear(View v) {
        // Clears only the URL field text; the location already written into gameBean is kept.
        mEdUrl.getText().clear();
    }

    @OnClick
    void onClickStyle1() {
        handleStyleClick();
    }

    @OnClick
    void onClickStyle2() {
        handleStyleClick();
    }

    /**
     * Both style buttons share this. If the game info is not ready it requests data and stops;
     * otherwise, without connectivity, it opens settings. The event is sent before lastAction
     * becomes 3, so it reports the previous action, and pendingPlay is cleared so that returning
     * does not trigger the back alert.
     */
    private void handleStyleClick() {
        if (!hasNetwork()) {
            presenter.requestData(this);
            DebugLog.trace();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance())) {
            IntentUtils.openNetworkSettings(activity);
            return;
        }
        new ActionEvent((byte) 3, getActionType()).send();
        lastAction = 3;
        pendingPlay = false;

        AppEventBus.getInstance().post(new EntranceState((byte) 4));
    }

    /**
     * Connectivity is checked before readiness here, unlike handleStyleClick: with no connection
     * settings open, and when the game info is not ready data is requested and the game still
     * starts unless AutoPlayBlocked is set. In every branch the event reports the previous action
     * and pendingPlay becomes true.
     */
    @OnClick
    void onClickPlay() {
        if (!NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance())) {
            IntentUtils.openNetworkSettings(activity);
        } else if (!hasNetwork()) {
            presenter.requestData(this);
            if (!(FeatureFlags.AutoPlayBlocked)) {
                startGame(gameBean);
            }
        } else {
            startGame(gameBean);
        }
        new ActionEvent((byte) 2, getActionType()).send();
        lastAction = 2;
        pendingPlay = true;
    }

    /**
     * Cocos single games start directly with the game id as a string, other Cocos games go to
     * matching through a MatchGameRequest on the event bus, and H5 instant games open as web
     * games; a game of neither kind does nothing.
     */
    private void startGame(GameBean game) {
        if (game == null) {
            DebugLog.traceError();
            return;
        }
        if (game.isCocosGame()) {
            if (game.isCocosSingleGame()) {
                GameLauncher.startMatch(game, null,
                        String.valueOf(game.getGameid()), "");
            } else {
                MatchGameRequest req = new MatchGameRequest(game);
                AppEventBus.getInstance().post(req);
            }

        } else if (game.isH5InstantGame()) {
            // With RememberUrl set, a non-empty URL field replaces the location in gameBean's game
            // data before launch.
            if (FeatureFlags.RememberUrl) {
                String urlStr = mEdUrl.getText().toString();
                if (!TextUtils.isEmpty(urlStr)) {
                    gameBean.getGame_data().setLocation(urlStr);
                }
            }

            GameLauncher.launchWebGame(game);

        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // Must exist before setPageState runs, since that method refreshes it without a null
        // check.
        leftDrawerHelper = new LeftDrawerHelper(mLeftDrawerLy, activity, mDrawerLy);
        gameDataJson = MelraTecApplication.getInstance().getString(R.string.game_data);

        if (!TextUtils.isEmpty(gameDataJson)) {
            ApiResponse<GameBean> res = JsonUtils.fromJson(gameDataJson, GameBean.class);
            gameBean = res != null ? res.data : null;
        }

        pageStyle = PromoteConfig.getPageStyle();
        new StringBuilder("page style=").append(pageStyle);
        DebugLog.trace();
        // Style -1 hides both images and shows the ad test, download and clear cache views, then
        // hides the latter two again for an H5 instant game.
        if (pageStyle == -1) {
            mHomeImg.setVisibility(View.GONE);
            mHomeImgLogo.setVisibility(View.GONE);

            mLLSdkAdView.setVisibility(View.VISIBLE);
            mDownloadView.setVisibility(View.VISIBLE);
            mClearCacheView.setVisibility(View.VISIBLE);
            if (gameBean.isH5InstantGame()) {
                mDownloadView.setVisibility(View.GONE);
                mClearCacheView.setVisibility(View.GONE);
            }
        }
        // If the game info is already ready the groups are shown now; otherwise they are shown by
        // onDone once the requested data arrives.
        if (hasNetwork()) {
            refreshStyleGroups();
        } else {
            presenter.requestData(this);
        }

        if (FeatureFlags.BgMusicEnabled) {
            mBtnMusic.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_music).setVisibility(View.VISIBLE);
            musicPlayer = new BgMusicPlayer();
            try {
                // MediaPlayer.create returns null when the player cannot be created, so looping is
                // set only on a non-null player; playback itself is left to onResume and the music
                // button.
                musicPlayer.mediaPlayer = MediaPlayer.create(MelraTecApplication.getInstance(), R.raw.game_bg_music);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (musicPlayer.mediaPlayer != null) {
                musicPlayer.mediaPlayer.setLooping(true);
            }
        } else {
            mBtnMusic.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy; it reports Home and recent apps presses
        // to this page.
        homeKeyReceiver = new HomeKeyReceiver(this);
        homeKeyReceiver.register();
    }

    @OnClick
    void onClickMusic(View v) {
        // Without the music feature there is no player and the button does nothing.
        if (musicPlayer == null) {
            return;
        }
        // While playing, it pauses, shows the unpressed icon and marks a user pause. Otherwise it
        // resumes a player paused through BgMusicPlayer, or starts the media player fresh, then
        // shows the pressed icon.
        if (musicPlayer.mediaPlayer != null && musicPlayer.mediaPlayer.isPlaying()) {
            musicPlayer.pause();
            mBtnMusic.setBackgroundResource(R.drawable.icon_pt2_button_music_unpressed);
            musicPaused = true;
        } else {
            if (musicPlayer.paused) {
                musicPlayer.resume();
            } else if (musicPlayer.mediaPlayer != null) {
                musicPlayer.mediaPlayer.start();
            }
            mBtnMusic.setBackgroundResource(R.drawable.icon_pt2_button_music_pressed);
            musicPaused = false;
        }
    }

    @OnClick
    void onClickHotPendant() {
        // Whether or not the game starts, the pendant is hidden and the current hanger version
        // stored, so showHotPendant keeps it hidden until a higher version is configured.
        if (!NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance())) {
            IntentUtils.openNetworkSettings(activity);
        } else {
            startGame(hotGame);
        }
        if (mHotPendant != null) {
            mHotPendant.hide();
        }
        PreferenceStore.getInstance(1)
                .putInt("home_hanger_version", hangerVersion);

        // Style 2 gets its group back once the pendant is gone.
        if (pageStyle == 2) {
            mStyle2Group.setVisibility(View.VISIBLE);
        }

        // 101 falls to the default branch of getActionType, so later events report it as 4.
        lastAction = 101;
        new HotPendantEvent(HotPendantEvent.ACTION_CLICK, hotGame != null ? hotGame.getTitle() : "").send();
    }

    /**
     * Only shows groups: style 1 makes group 1 visible, style 2 sets group 2 opposite to the
     * pendant's visibility, and any other style, -1 included, changes nothing.
     */
    private void refreshStyleGroups() {
        switch (pageStyle) {
            case 1:
                mStyle1Group.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (mHotPendant.getVisibility() == View.VISIBLE) {
                    mStyle2Group.setVisibility(View.GONE);
                } else {
                    mStyle2Group.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @OnClick
    void onClickDownloadZip(View v) {
        // The typed URL goes to the presenter even when empty; only a non-empty one is also
        // written into gameBean's location.
        String urlStr = mEdUrl.getText().toString();
        if (!TextUtils.isEmpty(urlStr)) {
            gameBean.getGame_data().setLocation(urlStr);
        }
        presenter.onClickDownloadZip(gameBean, urlStr);
    }

    /**
     * Reports GameInfoProvider's ready flag, which the handlers check separately from
     * NetworkUtil.isNetworkAvailable.
     */
    static boolean hasNetwork() {
        return GameInfoProvider.getInstance().isNetworkReady();
    }

    @Override
    public void setPageState(PageState state) {
        super.setPageState(state);
        // Kept for onResume, which reads its result to decide on the back alert.
        lastPageState = state;
        leftDrawerHelper.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent before any other step, with the type derived from the last entry action.
        new ActionEvent((byte) 1, getActionType()).send();

        // A user pause survives resume; otherwise the music continues from where onPause stopped
        // it.
        if (musicPlayer != null && !musicPaused) {
            musicPlayer.resume();
        }

        PageState lastResult = null;
        if (lastPageState != null) {
            lastResult = lastPageState.getResult();
        }

        boolean backAlertShow = false;
        // The back alert is considered only when all of these hold: the device is online, Play was
        // the last entry action (pendingPlay), the last result is not an EntranceState, no call is
        // active, the game center was never entered, the alert's try button was never used, and
        // the alert was cancelled or closed fewer than 2 times.
        if (NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance()) && pendingPlay &&
                !(lastResult != null && lastResult instanceof EntranceState)
                && !DeviceUtils.isInCall()
                && PromotePrefs.getLastEnterGameCenterTime() <= 0
                && PromotePrefs.getBackAlertClickTry() <= 0
                && PromotePrefs.getBackAlertClickCancel() < 2) {

            // The alert waits until the app has been installed for at least the configured number
            // of hours.
            int intervalHours = PromoteConfig.getBackAlertIntervalHours();
            long installTime = InstallTimeUtil.getInstallTime(activity.getApplication());
            // HOUR_IN_MILLIS makes the product a long; as an int it would overflow past about 596
            // hours. For example, 48 hours gives 172,800,000 ms, which is compared against the
            // time since install.
            if (System.currentTimeMillis() - installTime >= intervalHours * DateUtils.HOUR_IN_MILLIS) {
                // 0 turns the alert off and backAlertUnlimited removes the daily cap; any other
                // value caps shows per day. For example, with a cap of 2 and one show today, 1 < 2
                // allows another; the next day the stored count is reset to 0 first.
                int maxShow = PromoteConfig.getBackAlertMaxShow();
                if (maxShow != 0) {
                    if (maxShow == PromoteConfig.backAlertUnlimited) {
                        backAlertShow = true;
                    } else {
                        long lastShowTime = PreferenceStore.getInstance(1)
                                .getLong("promote_back_alert_last_show");
                        if (DateUtil.isToday(lastShowTime)) {
                            if (PromotePrefs.getBackAlertShowToday() < maxShow) {
                                backAlertShow = true;
                            }
                        } else {
                            PreferenceStore.getInstance(1)
                                    .putInt("promote_back_alert_show_today", 0);
                            backAlertShow = true;
                        }
                    }
                }
            }
        }

        if (backAlertShow) {
            if (backAlertDialog == null) {

                CommonDialog.DefaultBinder defaultAdapter =
                        new CommonDialog.DefaultBinder(activity) {
                            @Override
                            public void bindView(CommonDialog dialogInterface, View root) {
                                // Attaches the content view at index 0 instead of the default
                                // binding.
                                super.attachContentView(root, 0);
                            }

                            @Override
                            protected ViewDialog createDialog(Context context,
                                                              int layoutId,
                                                              View guideContainer) {
                                return new ViewDialog(context, layoutId, guideContainer) {

                                    @Override
                                    protected void onCreate(Bundle savedInstanceState) {
                                        super.onCreate(savedInstanceState);
                                        // Exceptions from setupWindow are caught so the dialog can
                                        // still be created.
                                        try {
                                            super.setupWindow();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };

                            }
                        };

                backAlertDialog = new CommonDialog(activity, R.layout.promote_back_alert_dialog, defaultAdapter);

                // The guide1 text is inserted into the guide format string, then found again so
                // that only that part is styled.
                String fullText = activity.getString(R.string.melratec_pkg_backpage_guide1);
                String tips = activity.getString(R.string.melratec_pkg_backpage_guide, fullText);
                SpannableString ss = new SpannableString(tips);
                int startIndex = tips.indexOf(fullText);
                int endIndex = startIndex + fullText.length();
                // indexOf returns -1 when the text is not found, so the styling is skipped and
                // plain text is shown.
                if (startIndex >= 0 && endIndex <= tips.length()) {
                    ss.setSpan(new ForegroundColorSpan(Color.YELLOW), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(DimenUtils.getTipsTextSize()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) backAlertDialog.findView(R.id.alert_tips)).setText(ss);

                // Cancels and close clicks add to the same counter, and onResume stops offering
                // the alert once it reaches 2.
                backAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        PromotePrefs.incrementBackAlertClickCancel();
                        new BackAlertEvent(BackAlertEvent.ACTION_CANCEL).send();
                    }
                });
                // Counting shows and stamping the time here, on the actual show, is what the daily
                // cap in onResume reads.
                backAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        int showCount = PromotePrefs.getBackAlertShowToday();
                        PreferenceStore.getInstance(1)
                                .putInt("promote_back_alert_show_today", showCount + 1);
                        long time = System.currentTimeMillis();
                        PreferenceStore.getInstance(1)
                                .putLong("promote_back_alert_last_show", time);
                        new BackAlertEvent(BackAlertEvent.ACTION_SHOW).send();
                    }
                });

                backAlertDialog.findView(R.id.alert_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backAlertDialog.dismiss();
                        PromotePrefs.incrementBackAlertClickCancel();
                        new BackAlertEvent(BackAlertEvent.ACTION_CLOSE).send();
                    }
                });
                // Any use of the try button makes getBackAlertClickTry positive, which stops the
                // alert for good.
                backAlertDialog.findView(R.id.alert_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backAlertDialog.dismiss();

                        int tryCount = PromotePrefs.getBackAlertClickTry();
                        PreferenceStore.getInstance(1)
                                .putInt("promote_back_alert_click_try", tryCount + 1);

                        startFromBackAlert();

                        new BackAlertEvent(BackAlertEvent.ACTION_TRY).send();
                    }
                });
            }
            // The reused dialog may still be open from an earlier resume, so it is not shown
            // twice.
            if (!backAlertDialog.isShowing()) {
                backAlertDialog.show();
            }
        }

        // Refreshed before the cache load, so showHotPendant compares against the latest config
        // version.
        hangerVersion = PromoteConfig.getHangerVersion();
        GameCache.getInstance().load(new GameCache.DataLoadCallback() {
            @Override
            public void onLoaded(List<ItemBean> list, boolean hasError) {
                if (hasError) {
                    DebugLog.log("promote_pendant", "not show, load games error");
                    return;
                }

                // A hot game id that is not in the cache leaves the pendant as it is.
                hotGame = GameCache.getInstance().getGame(PromoteConfig.getHotGameId());
                if (hotGame == null) {
                    return;
                }

                // Resources already present show the pendant at once; otherwise they are
                // downloaded and preloaded first.
                if (!GameResourceManager.needsDownload(hotGame)) {
                    showHotPendant(hotGame);
                    return;
                }

                // Downloads to the game's path with up to 100 progress callbacks; a failed
                // download or preload calls nothing, so the pendant just stays hidden.
                FileDownloader.getImpl().create(hotGame.getResourceUrl())
                        .setPath(hotGame.getDownloadPath())
                        .setCallbackProgressTimes(100)
                        .setListener(new FileDownloadSampleListener() {

                            // Highest tenth of the download seen so far; for example, total 1000
                            // and sofar 350 give 350 / 100 = 3.
                            int lastTenth = 0;

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                GameResourceManager.getInstance().preload(hotGame, new Consumer<File>() {
                                    @Override
                                    public void accept(File o) {
                                        showHotPendant(hotGame);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                    }
                                });
                            }

                            @Override
                            protected void pending(BaseDownloadTask task, int sofar, int total) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int sofar, int total) {
                                // unknown or tiny sizes give no tenth to divide by
                                if (total < 10) {
                                    return;
                                }
                                int curTenth = sofar / (total / 10);
                                if (curTenth > lastTenth) {
                                    lastTenth = curTenth;
                                }
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                            }
                        }).start();
            }
        }, false);
    }

    /**
     * Same checks, in the same order, as handleStyleClick, but it sends no action event and posts
     * EntranceState 8; 102 is reported as 4 by getActionType.
     */
    private void startFromBackAlert() {
        if (!hasNetwork()) {
            presenter.requestData(this);
            DebugLog.trace();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance())) {
            IntentUtils.openNetworkSettings(activity);
            return;
        }
        lastAction = 102;
        pendingPlay = false;

        AppEventBus.getInstance().post(new EntranceState((byte) 8));
    }

    /**
     * The pendant needs a game, the hanger enabled, a game other than the one played last, enough
     * hours since install and a config version above the stored one. For example, version 3
     * against a stored 2 shows it; after a click stores 3, it stays hidden until version 4.
     */
    private void showHotPendant(GameBean gameBean) {
        boolean showPendant = gameBean != null
                && PromoteConfig.isHangerEnabled()
                && !String.valueOf(gameBean.getGameid()).equals(DeviceUtils.getLastGameId());

        if (showPendant) {
            int intervalHours = PromoteConfig.getHangerIntervalHours();
            long installTime = InstallTimeUtil.getInstallTime(activity.getApplication());
            if (System.currentTimeMillis() - installTime >= intervalHours * DateUtils.HOUR_IN_MILLIS) {
                int lastHangerVersion = PreferenceStore.getInstance(1)
                        .getInt("home_hanger_version", -99);
                if (hangerVersion > lastHangerVersion) {
                    showPendant = true;
                } else {
                    showPendant = false;
                }
            } else {
                showPendant = false;
            }
        }

        if (showPendant) {
            Glide.with(mHotPendant.getContext()).load(gameBean.getAvatar()).into(mHotPendant.avatarView);
            mHotPendant.setTitle(gameBean.getTitle());
            // The show animation runs only when the pendant was hidden, so repeated loads do not
            // replay it.
            if (mHotPendant.getVisibility() != View.VISIBLE) {
                mHotPendant.setVisibility(View.VISIBLE);
                mHotPendant.startAnimation(mHotPendant.showAnimation);
            }

            if (mStyle2Group.getVisibility() == View.VISIBLE) {
                mStyle2Group.setVisibility(View.GONE);
            }
            new HotPendantEvent(HotPendantEvent.ACTION_SHOW, gameBean.getTitle()).send();
        } else {
            // When the pendant is not shown, style 2 gets its group back in its place.
            if (mHotPendant != null) {
                mHotPendant.hide();
            }
            if (pageStyle == 2) {
                mStyle2Group.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void updateStatusBar(boolean translucent, Drawable background) {
        // The translucent argument is ignored and false is always passed; the placeholder view is
        // sized to the status bar height.
        super.updateStatusBar(false, background);
        mStatusBarView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = mStatusBarView.getLayoutParams();
        if (params != null) {
            params.height = DimenUtils.getStatusBarHeight(MelraTecApplication.getInstance());
            mStatusBarView.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses only music the user has not already paused, matching the check in onResume.
        if (musicPlayer != null && !musicPaused) {
            musicPlayer.pause();
        }
    }

    /**
     * Called back after requestData, showing the style groups that onInit held back.
     */
    @Override
    public void onDone() {
        refreshStyleGroups();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released and nulled so later checks skip it; the receiver registered in
        // onInit is removed.
        if (musicPlayer != null) {
            if (musicPlayer.mediaPlayer != null) {
                musicPlayer.mediaPlayer.release();
                musicPlayer.mediaPlayer = null;
            }
            musicPlayer.paused = false;
        }
        if (homeKeyReceiver != null) {
            homeKeyReceiver.unregister();
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the left drawer; the event reports the previous action before lastAction becomes 4,
     * and pendingPlay is cleared.
     */
    @OnClick
    void onClick(View view) {
        mDrawerLy.openDrawer(GravityCompat.START);
        new ActionEvent((byte) 4, getActionType()).send();
        lastAction = 4;
        pendingPlay = false;
    }

    @Override
    public boolean onBackPressed() {
        // An open drawer consumes Back by closing; otherwise the base page handles it.
        if (mDrawerLy.isDrawerOpen(GravityCompat.START)) {
            mDrawerLy.closeDrawer(GravityCompat.START);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 1, 2 and 3 pass through unchanged, while 4, 101, 102 and any other value map to 4.
     */
    private byte getActionType() {
        byte actionType;
        switch (lastAction) {
            case 1:
                actionType = 1;
                break;
            case 2:
                actionType = 2;
                break;
            case 3:
                actionType = 3;
                break;
            default:
                actionType = 4;
                break;
        }
        return actionType;
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    /**
     * Clears pendingPlay, so leaving with Home after Play does not bring up the back alert on the
     * next resume.
     */
    @Override
    public void onHomePressed() {
        pendingPlay = false;
    }

    @Override
    public void onRecentAppsPressed() {
    }
}

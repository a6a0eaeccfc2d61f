/*
 * Drives the main game list. loadGames fills the adapter from GameCache or shows the error page,
 * then posts promoteGuide 100 ms later. scheduleRefresh waits 200 ms, puts the recommended row
 * near the top, and then starts a loop that fetches online player counts for the arcade rows every
 * 10 s and rebinds them; cancelRefresh stops the loop by clearing the shared main-thread handler.
 * clickListener launches tapped games by kind and remembers the one download whose completion may
 * start a game. The adapter field is read without a null check, so it must be assigned before
 * loadGames or scheduleRefresh run.
 */
package com.melratec.game.main.page.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.cleanmaster.security.util.NetworkUtil;
import com.common.base.log.DebugLog;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.page.main.adapter.DownloadingHolder;
import com.melratec.game.main.page.main.adapter.GameAdapter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.GameListBean;
import com.melratec.game.main.page.main.adapter.bean.HeaderBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.main.adapter.holder.OnlineGameHolder;
import com.melratec.game.main.page.match.MatchPresenter.MatchGameRequest;
import com.melratec.game.main.page.promote.BeautyGuideCallback;
import com.melratec.game.main.page.promote.CloseClickListener;
import com.melratec.game.main.page.promote.ConfirmClickAdapter;
import com.melratec.game.main.page.promote.DismissCallbackAdapter;
import com.melratec.game.main.page.promote.ErrorLogCallback;
import com.melratec.game.main.page.promote.NoOpClickListener;
import com.melratec.game.main.page.promote.PlayClickListener;
import com.melratec.game.main.page.promote.PromotePrefs;
import com.melratec.game.main.page.promote.PromoteUtils;
import com.melratec.game.main.page.promote.ShadowGuideDialog;
import com.melratec.game.main.page.promote.config.PromoteConfig;
import com.melratec.game.main.page.widget.ErrorLayout;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.main.stat.ClickStat;
import com.melratec.game.utils.DeviceUtils;
import com.melratec.game.utils.GameInfoProvider;
import com.melratec.game.utils.IntentUtils;
import com.melratec.game.whitecells.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏列表控制类
 */
public final class GameListController {
	/**
	 * Period of the online-count loop: each run reposts itself this many milliseconds after it
	 * starts.
	 */
	private final long    refreshIntervalMs = 10 * 1000;
	Activity activity;
	RecyclerView gameList;
	GameAdapter  adapter;
	ErrorLayout     errorLayout;

	EntrancePage entrancePage;

	/**
	 * Bound to the main looper, so every refresh step runs on the UI thread, where touching the
	 * adapter is allowed. Refresh runnables are tagged with REFRESH_TOKEN.
	 */
	Handler    handler = new Handler(Looper.getMainLooper());
	GameBean   downloadingGame;
	RecyclerView downloadingList;
	/**
	 * Adapter position of the row in downloadingList whose progress must be reset when another
	 * download starts.
	 */
	int          downloadingPosition;
	/**
	 * When true, a finished download is ignored instead of launching the game.
	 */
	boolean      stopped = false;

	public GameListController(RecyclerView recyclerView, Activity activity, ErrorLayout errorLayout, EntrancePage entrancePage) {
		this.gameList = recyclerView;
		this.activity = activity;
		this.entrancePage = entrancePage;
		this.errorLayout = errorLayout;
	}

	public interface GameActionListener {
		void onGameClick(GameBean gameBean);

		void onDownloadStarted(RecyclerView recyclerView, int position, GameBean gameBean);

		void onDownloadFinished(boolean success, GameBean item, File file);
	}

	/**
	 * 1. 开始加载数据; <br/>
	 * 2. 数据加载完成，隐藏loading并显示游戏列表，100ms后展示推广引导; <br/>
	 * 3. 加载失败则显示错误页; <br/>
	 */
	final void loadGames() {
		GameCache.getInstance().load(new GameCache.DataLoadCallback() {
			@Override
			public final void onLoaded(List<ItemBean> gameList, boolean hasError) {
				// A null list, or a result flagged hasError, shows the error page and leaves the
				// list hidden. Only the other case fills the adapter.
				if (gameList == null || hasError) {
					errorLayout.setVisibility(View.VISIBLE);
					errorLayout.showErrorView();
					GameListController.this.gameList.setVisibility(View.GONE);
					return;
				}
				errorLayout.loadingView.stopLoading();
				errorLayout.setVisibility(View.GONE);
				GameListController.this.gameList.setVisibility(View.VISIBLE);

				List<ItemBean> items = new ArrayList<>();
				for (ItemBean itemBean : gameList) {
					items.add(itemBean);
				}
				// The arcade row goes in at index 1, right after the first loaded row. That index
				// is valid only when the loaded list holds at least one item; an arcade item whose
				// data is empty is left out.
				ItemBean arcadeItem = GameCache.getInstance().getArcadeItem();
				if (arcadeItem != null && !arcadeItem.isDataEmpty()) {
					items.add(1, arcadeItem);
				}
				// The header bean is appended after every other row, so it is the last row of the
				// list.
				items.add(new HeaderBean());

				adapter.dataList = items;
				adapter.notifyDataSetChanged();

				// A new Handler is bound to the looper of the thread running this callback, and
				// the 100 ms delay lets the list lay out before the guide looks for the arcade
				// row.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						promoteGuide();
					}
				}, 100);
			}
		}, false);
	}

	private final long refreshDelay = 200;
	/**
	 * Tags every refresh runnable so that removeCallbacksAndMessages(REFRESH_TOKEN) can drop them
	 * without touching other posts on the handler.
	 */
	private static final Object REFRESH_TOKEN = new Object();

	public final void scheduleRefresh() {
		handler.postAtTime(new Runnable() {
			@Override
			public final void run() {
				// findPosition(1) locates the recommended row. When the row exists, only its data
				// is replaced; otherwise a new recommended row is inserted.
				int pos = adapter.findPosition(1);
				if (pos >= 0) {
					ItemBean hotItem = adapter.getItem(pos);
					if (hotItem != null && hotItem instanceof GameListBean) {
						hotItem.setData(GameCache.getInstance().getRecommendGames(false).getGameList());
						adapter.refreshItem(pos);
					}
				} else {
					ItemBean hotItem = GameCache.getInstance().getRecommendGames(false);
					if (hotItem != null && !hotItem.isDataEmpty()) {
						// Insertion at index 1 needs at least one row already in the list. On an
						// empty list the recommended row is skipped for this round.
						if (1 <= adapter.dataList.size()) {
							adapter.dataList.add(1, hotItem);
							adapter.notifyItemRangeInserted(1, 1);
						}
					}
				}

				// Removes any earlier loop, so repeated scheduleRefresh calls leave a single
				// online-count loop running; a pending guide stays.
				handler.removeCallbacksAndMessages(REFRESH_TOKEN);
				// 定时刷新在线人数
				handler.postAtTime(new Runnable() {
					@Override
					public final void run() {
						// The loop reposts itself before doing any work, so an early return below
						// still keeps it running every 10 s until cancelRefresh.
						handler.postAtTime(this, REFRESH_TOKEN, SystemClock.uptimeMillis() + refreshIntervalMs);

						final ItemBean arcadeItem = adapter.findByViewType(2);
						final ItemBean newArcadeItem = adapter.findByViewType(6);
						if (arcadeItem == null) {
							return;
						}
						// Online counts are requested for every game in the view-type 2 row plus
						// only the first game of the view-type 6 row. With no type-2 row the loop
						// does nothing this round.
						final List<Integer> gameIds = arcadeItem.getGameIds();
						if (newArcadeItem != null && newArcadeItem.getGameIds().size() > 0) {
							gameIds.add(newArcadeItem.getGameIds().get(0));
						}
						GameCache.getOnlineCounts(gameIds).subscribe(new Consumer() {
							@Override
							public final void accept(Object result) {
								Map<Integer, Integer> onlineMap = (Map<Integer, Integer>) result;
								int pos = adapter.findPosition(2);
								ItemBean arcadeItem = adapter.getItem(pos);
								if (arcadeItem != null) {
									List<GameBean> arcadeList = (List<GameBean>) arcadeItem.getData();
									if (arcadeList != null) {
										// Games with a new count are cloned before the count is
										// set, so the row's list gets new objects and refreshItem
										// rebinds them. Games missing from the map are reused as
										// they are.
										List<GameBean> clonedList = new ArrayList<>();
										try {
											for (GameBean game : arcadeList) {
												GameBean clonedGame = game;
												if (onlineMap.containsKey(game.getGameid())) {
													clonedGame = game.clone();
													clonedGame.setOnline_count(onlineMap.get(game.getGameid()));
												}
												clonedList.add(clonedGame);
											}
										} catch (CloneNotSupportedException e) {
											ThrowableExtension.printStackTrace(e);
										}
										arcadeItem.setData(clonedList);
										adapter.refreshItem(pos);
									}
								}
								// The view-type 6 row is updated from the same count map by the
								// adapter.
								int newArcadePos = adapter.findPosition(6);
								adapter.applyOnlineCounts(newArcadePos, onlineMap, gameList);
							}
						});
					}
				}, REFRESH_TOKEN, SystemClock.uptimeMillis());
			}
		}, REFRESH_TOKEN, SystemClock.uptimeMillis() + refreshDelay);

	}

	final void cancelRefresh() {
		// Passing null clears every callback and message on this handler, not only the
		// REFRESH_TOKEN ones.
		handler.removeCallbacksAndMessages(null);
	}

	GameActionListener clickListener = new GameActionListener() {
		@Override
		public final void onGameClick(GameBean gameBean) {
			new ClickStat(ClickStat.GAME_CLICK, entrancePage.getPageSource()).report();

			// Without a network the tap opens the system network settings instead of a game.
			if (!NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance())) {
				IntentUtils.openNetworkSettings(activity);
				return;
			}

			GameCache.getInstance().setCurrentGame(gameBean);
			if (gameBean.isH5InstantGame()) {
				GameLauncher.launchWebGame(gameBean);
			} else if (gameBean.isCocosGame()) {
				if (gameBean.isCocosSingleGame()) {
					GameLauncher.startMatch(gameBean, null, gameBean.getGameid() + "", "");
				} else {
					// The toast is shown when the SDK is not ready, but the match request is still
					// posted.
					if (!GameInfoProvider.getInstance().isSdkReady()) {
						IntentUtils.showNetworkErrorToast(activity, activity.getString(R.string.melratec_log_failed));
					}
					MatchGameRequest request = new MatchGameRequest(gameBean);
					AppEventBus.getInstance().post(request);
				}
			}
		}

		@Override
		public final void onDownloadStarted(RecyclerView recyclerView, int position, GameBean gameBean) {
			// Only one download is tracked. Starting a new one resets the previous row's progress,
			// if that row is still bound, and clears the previous game's downloading flag.
			if(downloadingList != null) {
				DownloadingHolder holder = (DownloadingHolder) downloadingList.findViewHolderForAdapterPosition(downloadingPosition);
				if (holder != null) {
					holder.resetProgress();
				}
				if (downloadingGame != null) {
					downloadingGame.setCurrentDownloading(false);
				}
			}
			downloadingList = recyclerView;
			downloadingPosition = position;
			downloadingGame = gameBean;
		}

		@Override
		public final void onDownloadFinished(boolean success, GameBean item, File file) {
			new ClickStat(ClickStat.GAME_CLICK, entrancePage.getPageSource()).report();

			// A failed download may still reach here, so the stat is reported before the
			// missing-file and stopped checks.
			if (item == null || file == null || !file.exists()) {
				return;
			}
			if (stopped) {
				return;
			}
			// A launch happens only for the download recorded by onDownloadStarted. This relies on
			// downloadingGame having been set before any successful finish arrives.
			if (success && item.getGameid() == downloadingGame.getGameid()) {
				if (item.isCocosGame()) {
					if (item.isCocosSingleGame()) {
						GameLauncher.startMatch(item, null, item.getGameid() + "", "");
					} else {
						MatchGameRequest request = new MatchGameRequest(item);
						AppEventBus.getInstance().post(request);
					}
				} else if (item.isH5InstantGame()) {
					PlayGameInfoBean gameInfo = new PlayGameInfoBean();
					gameInfo.setGamePath(file.getPath());
					// Opens from its URL with its id, as a tap on it does; the web game reads no path.
					GameLauncher.launchWebGame(item);
				}
			}
		}
	};

	final OnlineGameHolder getArcadeHolder() {
		// findPosition(2) gives the arcade row's position. The holder is returned only when that
		// row is laid out and its holder is an OnlineGameHolder; otherwise the result is null.
		int arcadePosition = adapter.findPosition(2);
		RecyclerView.ViewHolder arcadeHolder = gameList.findViewHolderForAdapterPosition(arcadePosition);
		View view = arcadeHolder != null ? arcadeHolder.itemView : null;
		if (view != null) {
			RecyclerView.ViewHolder viewHolder = gameList.getChildViewHolder(view);
			if (viewHolder != null) {
				if (viewHolder instanceof OnlineGameHolder) {
					return (OnlineGameHolder) viewHolder;
				}
			}
		}
		return null;
	}

	/**
	 * 主界面加载结束后展示推广引导: <br/>
	 * 已展示过且无待展示的引导时，直接结束; <br/>
	 * 否则按配置的展示类型展示引导，并记录进入游戏中心的时间
	 * */
	final void promoteGuide() {
		if (DeviceUtils.isPromoteSupported()) {
			Activity activity = this.activity;
			PromoteUtils.Callback callback = new PromoteGuideCallback(this);
			Handler handler = this.handler;

			// The guide is skipped only when no beauty guide is pending and the game center was
			// entered before. Example: on a first visit the stored time is 0, so the guide runs;
			// on the next visit the time is above 0 and, with nothing pending, onClose runs
			// directly.
			if (!PreferenceStore.getInstance(1).getBoolean("has_pending_beauty_guide", false) && PromotePrefs.getLastEnterGameCenterTime() > 0) {
				DebugLog.log();
				callback.onClose();
			} else {
				DebugLog.log();
				switch (PromoteConfig.getShowType()) {
					case 1:
						PromoteUtils.loadBeautyInfo().subscribe(new BeautyGuideCallback(handler, activity, callback), new ErrorLogCallback());
						// The pending flag is set as soon as loading starts, so a later visit
						// retries the beauty guide even though an entry time is now stored.
						PromotePrefs.setHasPendingBeautyGuide(true);
						break;
					case 2:
						DebugLog.log();
						ShadowGuideDialog dialog
								= new ShadowGuideDialog(activity);
						dialog.setOnDismissListener(new DismissCallbackAdapter(callback));

						NoOpClickListener clickListener = new NoOpClickListener(callback);
						dialog.closeButton.setOnClickListener(new CloseClickListener(dialog, clickListener));
						ConfirmClickAdapter confirmClickAdapter = new ConfirmClickAdapter(callback);
						dialog.shadowImage.outsideClickListener = new PlayClickListener(dialog, confirmClickAdapter);

						// The dialog is shown with the arcade row's first game highlighted.
						// bindDialog then keeps that highlight in step with later layouts.
						dialog.setHighlightBounds(callback.getHighlightRect(), false).show();
						callback.bindDialog(dialog);
						break;
					default:
						callback.onClose();
						break;
				}
			}
			// Written on every supported visit, whichever branch ran, so any later visit without a
			// pending guide skips it.
			PreferenceStore.getInstance(1).putLong("last_enter_game_center_time", System.currentTimeMillis());
		}

	}
}

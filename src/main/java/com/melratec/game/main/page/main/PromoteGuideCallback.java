/*
 * Reacts to the promotion guide opened by the controller's promoteGuide. Confirming starts a game:
 * game 119 under show type 1, otherwise the first game in the arcade row. Closing the guide checks
 * whether the launcher supports pinned shortcuts. If it does not, the current launcher's package
 * is looked up and logged; if it does and no shortcut has been made yet, a ShortcutCreateTask runs
 * after 1 s. The highlight rectangle comes from the arcade holder that the controller finds.
 */
package com.melratec.game.main.page.main;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.cleanmaster.level.PriorityUtil;
import com.cleanmaster.model.AppEntry;
import com.cleanmaster.security.util.HomeAppUtil;
import com.cleanmaster.security.util.DimenUtils;
import com.common.base.log.DebugLog;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.holder.OnlineGameHolder;
import com.melratec.game.main.page.match.MatchPresenter.MatchGameRequest;
import com.melratec.game.main.page.promote.PromoteUtils;
import com.melratec.game.main.page.promote.ShadowGuideDialog;
import com.melratec.game.main.page.promote.config.PromoteConfig;
import com.melratec.game.main.sp.PreferenceStore;

import java.util.List;
import java.util.Set;

import ks.cm.antivirus.common.LauncherInfo;
import ks.cm.antivirus.common.ui.CommonDialog;

/**
 * 推广引导的回调: 点击引导、引导结束、绑定引导弹窗及计算高亮区域
 */
final class PromoteGuideCallback extends PromoteUtils.EmptyCallback {
	final GameListController controller;

	PromoteGuideCallback(GameListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onConfirm() {
		// Show type 1 is the beauty guide, which promotes one fixed game by id instead of the
		// arcade row.
		if (PromoteConfig.getShowType() == 1) {
			GameBean gameBean = GameCache.getInstance().getGame(119);
			if (gameBean == null) {
				DebugLog.logError();
				return;
			}
			if (gameBean.isCocosGame()) {
				if (gameBean.isCocosSingleGame()) {
					GameLauncher.startMatch(gameBean, null, String.valueOf(gameBean.getGameid()), "");
					return;
				}
				MatchGameRequest request = new MatchGameRequest(gameBean);
				AppEventBus.getInstance().post(request);
				return;
			}
			if (gameBean.isH5InstantGame()) {
				GameLauncher.launchWebGame(gameBean);
			}
			return;
		}
		// 点击街机列表中的第一个游戏
		OnlineGameHolder holder = controller.getArcadeHolder();
		// Clicking the first child reuses that item's own click handling, so the game starts the
		// same way as a user tap.
		if (holder != null && holder.recyclerView.getChildCount() > 0) {
			holder.recyclerView.getChildAt(0).performClick();
		}
	}

	@Override
	public final void onClose() {
		if (!ShortcutManagerCompat.isRequestPinShortcutSupported(controller.activity.getApplicationContext())) {
			// 不支持固定快捷方式时，查找当前桌面用于记录
			LauncherInfo launcherInfo = LauncherInfo.getInstance(controller.activity.getApplicationContext());
			launcherInfo.updateTime = System.currentTimeMillis();
			String savedLauncher = LauncherInfo.getSavedLauncher(launcherInfo.context);
			// A saved launcher name wins. Otherwise the name starts empty and is filled only if a
			// matching home app is found.
			if (!TextUtils.isEmpty(savedLauncher)) {
				launcherInfo.launcherName = savedLauncher;
			} else {
				launcherInfo.launcherName = "";
				Set<String> launcherPackages = LauncherInfo.getLauncherPackages(launcherInfo.context);
				int bestIndex = -1;
				List<AppEntry> apps = HomeAppUtil.queryHomeApps(launcherInfo.context);
				if (apps != null && apps.size() > 0) {
					// Home apps whose first package is a known launcher are ranked by PriorityUtil
					// level. The first with level 6 or 7 is taken at once; otherwise the lowest
					// level below 15 wins. Example: levels 9, 4, 12 pick index 1; levels 9, 7 pick
					// index 1 at once; no match leaves the index at -1 and the name empty.
					int bestLevel = 15;
					int index = 0;
					while (true) {
						if (index >= apps.size()) {
							index = bestIndex;
							break;
						}
						AppEntry app = apps.get(index);
						if (app.packageNames != null && app.packageNames.length > 0 && launcherPackages.contains(app.packageNames[0])) {
							int level = PriorityUtil.getLevel(app.type);
							if (level == 6 || level == 7) {
								break;
							}
							if (level < bestLevel) {
								bestIndex = index;
								bestLevel = level;
							}
						}
						index++;
					}
					if (index >= 0) {
						launcherInfo.launcherName = apps.get(index).packageNames[0];
					}
				}
			}
			String launcherName = launcherInfo.launcherName;
			new StringBuilder(" pin shortcut is not supported , current launcher=").append(launcherName == null ? "" : launcherName);
			DebugLog.log();
			return;
		}
		// Once the shortcut has been recorded as created, closing the guide does nothing more.
		if (PreferenceStore.getInstance(1).getBoolean("arcade_shortcut_created", false)) {
			DebugLog.log();
			return;
		}
		new Handler().postDelayed(new ShortcutCreateTask(controller), 1000);
	}

	@Override
	public final void bindDialog(final CommonDialog dialog) {
		if (dialog != null && dialog instanceof ShadowGuideDialog) {
			// Recomputes the highlight on every layout pass of the list, so it follows scrolling
			// and size changes, until the dialog is gone.
			controller.gameList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public final void onGlobalLayout() {
					// Once the dialog is dismissed, the next layout pass removes this listener, so
					// it stops tracking the list.
					if (!dialog.isShowing()) {
						controller.gameList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						return;
					}
					((ShadowGuideDialog) dialog).setHighlightBounds(PromoteGuideCallback.this.getHighlightRect(), true);
				}
			});
		}
	}

	@Override
	public final RectF getHighlightRect() {
		// With no arcade holder, or an inner list with no children, the rectangle stays empty but
		// is still shifted.
		RectF highlightRect = new RectF();
		OnlineGameHolder holder = controller.getArcadeHolder();
		if (holder != null) {
			Rect rect = new Rect();
			if (holder.recyclerView.getChildCount() > 0) {
				holder.recyclerView.getChildAt(0).getGlobalVisibleRect(rect);
			}
			highlightRect = new RectF(rect);
		}
		// The on-screen rectangle is moved up by the larger of the two status bar height readings.
		// Example: a child whose top is at 400 px, with a 72 px status bar, is highlighted from
		// 328 px.
		highlightRect.offset(0.0F,
				-Math.max(DimenUtils.getStatusBarHeight(controller.activity),
				DimenUtils.getStatusBarHeight(controller.activity.getApplicationContext())));
		return highlightRect;
	}
}

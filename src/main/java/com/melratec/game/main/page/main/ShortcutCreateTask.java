/*
 * Builds a pinned home-screen shortcut that opens MainActivity with the promote-arcade extra, then
 * records the shortcut as created. It runs once, 1 s after the promotion guide closes.
 */
package com.melratec.game.main.page.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.cleanmaster.security.thread.BackgroundExecutor;
import com.common.base.log.DebugLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.MainActivity;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.page.promote.PromotePrefs;
import com.melratec.game.main.service.ShortCutForegroundService;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.utils.ShortcutUtils;
import com.melratec.game.whitecells.R;

/**
 * 创建街机推广的桌面快捷方式
 */
final class ShortcutCreateTask implements Runnable {
	final GameListController controller;

	ShortcutCreateTask(GameListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		Context context = MelraTecApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(context, MainActivity.class);
		// The extra tells MainActivity the launch came from this shortcut. The same id also names
		// the shortcut, so a shortcut that already exists can be found.
		intent.putExtra("extra_shortcut_from", "shortcut_id_promote_arcade");
		String label = context.getString(R.string.app_name_main);
		if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty("shortcut_id_promote_arcade")) {
			if (context == null) {
				context = MelraTecApplication.getInstance().getApplicationContext();
			}
			if (context == null) {
				throw new IllegalArgumentException("Context must not be null.");
			}
			IconCompat icon = IconCompat.createWithResource(context, R.mipmap.melratec_launch_main);
			// Pinning is requested only when the launcher supports it. Otherwise the task only
			// logs, yet it still sets the created flags below.
			if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
				if (intent.getAction() == null) {
					intent.setAction(Intent.ACTION_VIEW);
				}
				ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context,
						"shortcut_id_promote_arcade");
				builder.setIcon(icon);
				Intent[] intents = {intent};
				builder.setIntents(intents);
				builder.setShortLabel(label);
				// The component set by setClass names MainActivity. It is attached as the
				// shortcut's activity only when the class loads and is an Activity; if it is not
				// found, the error is printed and the shortcut is built without it.
				ComponentName component = intent.getComponent();
				if (component != null) {
					try {
						if (Activity.class.isAssignableFrom(Class.forName(component.getClassName()))) {
							builder.setActivity(component);
						}
					} catch (ClassNotFoundException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				if (TextUtils.isEmpty(label)) {
					throw new IllegalArgumentException("Shortcut much have a non-empty label");
				}
				if (intents == null || intents.length == 0) {
					throw new IllegalArgumentException("Shortcut much have an intent");
				}
				ShortcutInfoCompat shortcutInfo = builder.build();
				// From Android O on, a shortcut that already exists under this id is not requested
				// again. Below O the request is always made.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !ShortcutUtils.hasShortcut(context, "shortcut_id_promote_arcade")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ShortcutUtils.isAppInForeground(context)) {
						// 应用不在前台时，先启动前台服务再在后台线程请求创建
						ShortCutForegroundService.start(context);
						BackgroundExecutor.getInstance().execute(new ShortcutUtils.PinShortcutTask(context, shortcutInfo));
					} else {
						try {
							// An IllegalStateException from the request is printed, and the flags
							// below are still set.
							ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null);
						} catch (IllegalStateException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
			} else {
				DebugLog.log();
			}
		}
		// Both flags are set whatever happened above, so PromoteGuideCallback.onClose never
		// schedules this task again.
		PreferenceStore.getInstance(1).putBoolean("arcade_shortcut_created", true);
		PromotePrefs.setArcadeShortcutCreated(true);
	}
}

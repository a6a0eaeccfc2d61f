/*
 * Builds the confirmation dialog shown when the player tries to leave a game, and handles its two
 * buttons. The constructor reads the current game title from the shared server game state and
 * stores it in a static field. It then creates a CommonDialog on the given activity with the quit
 * text and no title. Cancel sends a report with code 3 and closes the dialog. Quit closes the
 * dialog, sends a report with code 2, and finishes the running game activity.
 */
package com.melratec.game.main.game.cocos2d.ui.exitdialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melratec.game.main.report.GameEnterReport;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.game.playing.server.GameServerData;
import com.melratec.game.whitecells.R;

import java.lang.ref.WeakReference;

import ks.cm.antivirus.common.ui.CommonDialog;

/**
 * Builds the quit-confirmation dialog; the constructor never shows it, ShowExitDialogTask does.
 */
public class PkViewController {
	public static final String TAG = "a";
	public CommonDialog dialog = null;
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so constructing another controller replaces the title that every existing
	 * controller's buttons report.
	 */
	private static String gameTitle;

	WeakReference<Activity> activityRef;

	public PkViewController(Activity activity) {

		PlayGameInfoBean gameInfoBean = GameServerData.ServerGameState.getInstance().gameInfo;
		// Falls back to an empty string when no game info is loaded, so the reports always get a
		// non-null title.
		gameTitle = gameInfoBean != null ? gameInfoBean.getGameTitle() : "";
		activityRef = new WeakReference<>(activity);
		dismiss();

		dialog = new CommonDialog(activityRef.get());
		dialog.setContentText(R.string.game_pop_up);
		dialog.applyDefaultStyle();
		dialog.setTitleVisibility(View.GONE);
		dialog.setNegativeButton(R.string.game_pop_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new GameEnterReport(gameTitle, (byte) 3).report();
				dismiss();
			}
		});
		dialog.setPositiveButton(R.string.game_pop_quit, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				new GameEnterReport(gameTitle, (byte) 2).report();
				// Finishes the activity returned by CocosGameActivity.getContext, not the one
				// passed to the constructor, and the cast needs that object to be a
				// CocosGameActivity.
				CocosGameActivity instance = (CocosGameActivity) CocosGameActivity.getContext();
				if (!instance.isFinishing()) {
					instance.finishSelf();
				}
			}
		});
	}

	/**
	 * Does nothing when no dialog exists or it is not showing, so both buttons and the constructor
	 * can call it at any time.
	 */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}

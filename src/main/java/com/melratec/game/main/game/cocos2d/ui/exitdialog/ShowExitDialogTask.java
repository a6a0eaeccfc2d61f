/*
 * Runnable that shows the controller's exit dialog when it runs, provided that is still possible.
 */
package com.melratec.game.main.game.cocos2d.ui.exitdialog;

public final class ShowExitDialogTask implements Runnable {
	final PkViewController controller;

	public ShowExitDialogTask(PkViewController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Skips the show when the activity is gone or finishing, or no dialog is set.
		if (controller.activityRef.get() != null && !controller.activityRef.get().isFinishing()
				&& controller.dialog != null) {
			controller.dialog.show();
		}
	}
}

/*
 * Retry handler for a failed main-page load. It hides the error view, starts the loading spinner,
 * and 500 ms later asks the controller to load the game list again; that load's callback then
 * either shows the list or shows the error page again.
 */
package com.melratec.game.main.page.main;

import android.view.View;

/**
 * 主界面load失败时，点击"重试"后的点击监听
 * 1.隐藏错误页 <br/>
 * 2.展示loading <br/>
 * 3.500ms后重新加载主界面資源数据 <br/>
 */
final class ErrorRetryListener implements View.OnClickListener {
	final GameListController controller;
	ErrorRetryListener(GameListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.errorLayout.errorView.setVisibility(View.GONE);
		controller.errorLayout.loadingView.startLoading();
		controller.errorLayout.postDelayed(new Runnable() {
			@Override
			public final void run() {
				controller.loadGames();
			}
		}, 500);
	}
}

/*
 * Pushes a newly picked header color to the entrance page, so the status bar view, the gradient
 * header and the title bar all show the same color. Does nothing while the controller has no
 * entrance page.
 */
package com.melratec.game.main.page.main;

import com.melratec.game.main.page.main.adapter.HeaderGradientView;
import com.melratec.game.main.page.main.adapter.holder.HeaderColorHolder;

/**
 * 监听自定义色改变事件，更新状态栏、头部及标题栏背景色
 */
final class ColorChangeCallback implements HeaderColorHolder.ColorListener {
	final GameListController controller;

	ColorChangeCallback(GameListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onColorChanged(int color) {
		if (controller.entrancePage != null) {
			EntrancePage entrancePage = controller.entrancePage;
			entrancePage.mStatusBarView.setBackgroundColor(color);
			HeaderGradientView gradientView = entrancePage.headerView;
			{
				// The header always keeps the new color, but its listener is notified and the view
				// redrawn only when a listener is attached.
				gradientView.color = color;
				if (gradientView.listener != null) {
					gradientView.listener.onColorChanged(gradientView, color);
					gradientView.invalidate();
				}
			}
			entrancePage.mTitleLy.setBackgroundColor(color);
		}
	}
}

/*
 * Game centre page. onInit sets up the game list through a GameListController, which then owns the
 * adapter, the refresh scheduling and the error retry. Each onAttach records the entry source from
 * an EntranceState and reloads the games. Resume starts the scheduled refresh, pause cancels it,
 * and stop marks the controller as stopped. onInit reads the @BindView fields, so they must
 * already be bound when it runs.
 */
package com.melratec.game.main.page.main;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.main.adapter.GameAdapter;
import com.melratec.game.main.page.main.adapter.HeaderGradientView;
import com.melratec.game.main.page.widget.ErrorLayout;
import com.melratec.game.whitecells.R;

import butterknife.BindView;

/**
 * 游戏中心主页面: 游戏列表、在线人数、推广引导
 */
public final class EntrancePage extends BasePage {

    public EntrancePresenter presenter;

    @BindView(R.id.entrance_status_view)
    View mStatusBarView;

    @BindView(R.id.entrance_header_view)
    HeaderGradientView headerView;

    @BindView(R.id.entrance_title_ly)
    View mTitleLy;

    @BindView(R.id.entrance_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.entrance_error_layout)
    ErrorLayout mErrorLayout;

    private Activity activity;
    GameListController controller;

    /**
     * Entry source of the state this page was last shown with; 0 until a state arrives.
     */
    private byte pageSource;

    public EntrancePage(ViewGroup parentRoot, Activity activity) {
        super(parentRoot);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_entrance_layout;
    }

    @Override
    public void onInit() {
        super.onInit();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        controller = new GameListController(mRecyclerView, activity, mErrorLayout, this);
        // The adapter is created after the controller so that it can take the controller's click
        // listener, and it is stored on the controller before the RecyclerView receives it.
        controller.adapter = new GameAdapter(activity, controller.clickListener, new ColorChangeCallback(controller));
        mRecyclerView.setAdapter(controller.adapter);
        mErrorLayout.errorView.setOnClickListener(new ErrorRetryListener(controller));
    }

    @Override
    public void onAttach(PageState state) {
        super.onAttach(state);
        // Any other state leaves pageSource at its earlier value.
        if (state instanceof EntrancePresenter.EntranceState) {
            pageSource = ((EntrancePresenter.EntranceState) state).source;
        }
        controller.loadGames();
    }

    @Override
    public void onResume() {
        super.onResume();
        // stopped is cleared before scheduling and set again only in onStop, so a pause on its own
        // only cancels the refresh.
        controller.stopped = false;
        controller.scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.cancelRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.stopped = true;
    }

    final byte getPageSource() {
        return pageSource;
    }
}

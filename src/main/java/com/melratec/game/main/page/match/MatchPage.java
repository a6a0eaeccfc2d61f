/*
 * View half of the matchmaking screen. It finds the title and status text views once in onInit,
 * and MatchPresenter fills them through showMatching and showMatched. The presenter field must be
 * set before the back image is tapped, since the tap cancels the search through it and then
 * navigates back.
 */
package com.melratec.game.main.page.match;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

/**
 * Shown while the server looks for an opponent for a multiplayer game.
 */
public class MatchPage extends BasePage {
    public MatchPresenter presenter;
    Activity activity;

    private TextView titleView;
    private TextView statusView;

    public MatchPage(ViewGroup pageContainer, Activity activity) {
        super(pageContainer);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.match_page_layout;
    }

    @Override
    public void onInit() {
        super.onInit();
        titleView = (TextView) view.findViewById(R.id.tv_game_title);
        statusView = (TextView) view.findViewById(R.id.tv_match_status);
        view.findViewById(R.id.title_bar_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first clears the pending game and any posted retry, so no request is
                // sent after the page is left.
                presenter.cancelMatch();
                AppEventBus.getInstance().goBack();
            }
        });
    }

    void showMatching(String gameTitle, boolean requestSent) {
        titleView.setText(gameTitle);
        // With requestSent false the no-connection text shows; the presenter calls this again on
        // each retry, switching to the searching text once a send succeeds.
        statusView.setText(requestSent ? R.string.match_searching : R.string.match_no_connection);
    }

    void showMatched(String opponentName) {
        // opponentName fills the placeholder of the match_found string.
        statusView.setText(getContext().getString(R.string.match_found, opponentName));
    }
}

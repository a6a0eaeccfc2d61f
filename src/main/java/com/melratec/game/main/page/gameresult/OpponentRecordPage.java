/*
 * Displays one opponent's avatar, name, win count and lose count. onInit looks up the views and
 * makes the title bar image call the controller's goBack, and showRecord, called by the
 * controller, fills the views.
 */
package com.melratec.game.main.page.gameresult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melratec.game.main.data.score.VsScoreBean;
import com.melratec.game.main.game.model.PlayerModel;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

/**
 * The stored wins and losses against the last opponent.
 */
public class OpponentRecordPage extends BasePage {
    public OpponentRecordController controller;
    Activity activity;

    private ImageView playerIcon;
    private TextView playerNameView;
    private TextView winCountView;
    private TextView loseCountView;

    public OpponentRecordPage(ViewGroup pageContainer, Activity activity) {
        super(pageContainer);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.opponent_record_page_layout;
    }

    @Override
    public void onInit() {
        super.onInit();
        playerIcon = (ImageView) view.findViewById(R.id.iv_player_icon);
        playerNameView = (TextView) view.findViewById(R.id.tv_player_name);
        winCountView = (TextView) view.findViewById(R.id.tv_win_count);
        loseCountView = (TextView) view.findViewById(R.id.tv_lose_count);
        // The title bar image acts as the back button, so the controller field must be set before
        // it is tapped.
        view.findViewById(R.id.title_bar_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
    }

    void showRecord(PlayerModel player, VsScoreBean record) {
        // A null player leaves the previous name and avatar in place, but the counts below are
        // written on every call, so record must not be null.
        if (player != null) {
            playerNameView.setText(player.getName());
            // Glide loads the avatar URL into the icon with a circular crop, tied to the
            // activity's lifecycle.
            Glide.with(activity).load(player.getAvatarurl()).apply(RequestOptions.circleCropTransform()).into(playerIcon);
        }
        winCountView.setText(String.valueOf(record.winCount));
        loseCountView.setText(String.valueOf(record.loseCount));
    }
}

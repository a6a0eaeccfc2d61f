/*
 * Binds one large game card. The card's size is fixed from the screen width when the holder is
 * created. Each bind shows the first game of the row's list with its name, online count, two
 * images and a background colour. A click hands the game last bound to the inherited listener.
 * ImageLoadTarget writes the animated picture into the same gifView.
 */
package com.melratec.game.main.page.main.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.util.DiffUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cleanmaster.security.util.DimenUtils;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.page.main.adapter.GameDiffCallback;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.widget.TextSwitchView;
import com.melratec.game.whitecells.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.ui.RoundImageView;

public final class GameCardHolder extends BaseHolder {

    private View rootView;
    private TextView nameView;
    private ViewGroup infoContainer;
    public TextSwitchView playersView;
    RoundImageView gifView;
    private GameBean currentGame;

    public GameCardHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;

        // Example: a 1080 px screen at 3 px per dp gives width 1080 - 96 = 984 and height 413,
        // because the cast truncates 413.28.
        int width = DimenUtils.getScreenWidth() - DimenUtils.dpToPx(32F);
        int height = (int) (width * 0.42);
        this.rootView.getLayoutParams().height = height;

        nameView = this.rootView.findViewById(R.id.tv_game_name);
        infoContainer = this.rootView.findViewById(R.id.info_container);
        // The info panel takes a third of the width and the image takes the rest: 984 / 3 = 328
        // and 328 * 2 = 656. The division runs first, so a width of 985 also gives 328 and 656,
        // one pixel short.
        infoContainer.getLayoutParams().width = width / 3;

        playersView = this.rootView.findViewById(R.id.app_players);
        gifView = this.rootView.findViewById(R.id.iv_gif);
        gifView.getLayoutParams().height = height;
        gifView.getLayoutParams().width = width / 3 * 2;
        gifView.setMode(RoundImageView.MODE_DP);
        gifView.setType(RoundImageView.TYPE_ROUND);
        gifView.setIgnoreLeftBottom(true);
        gifView.setIgnoreLeftTop(true);
        gifView.setBorderRadius(15);
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentGame stays null until a bind with a non-empty list, so a click before
                // that passes null.
                listener.onGameClick(currentGame);
            }
        });
    }

    @Override
    public void bind(ItemBean itemBean) {
        if (itemBean.getData() != null && itemBean.getData() instanceof ArrayList) {
            List<GameBean> oldDataList = (List<GameBean>) itemBean.previousData;
            List<GameBean> newDataList = (List<GameBean>) itemBean.getData();
            DiffUtil.DiffResult diffResult = DiffUtil
                    .calculateDiff(new GameDiffCallback(oldDataList, newDataList));
        }

        if (itemBean.getData() != null && itemBean.getData() instanceof ArrayList
                && !((ArrayList<GameBean>) itemBean.getData()).isEmpty()) {
            // Only the first game of the list is shown; an empty list leaves the card as it was.
            currentGame = ((ArrayList<GameBean>) itemBean.getData())
                    .get(0);

            int onLineNum = currentGame.getOnline_count();
            playersView.setText(String.valueOf(onLineNum));

            String gameName = currentGame.getTitle();
            nameView.setText(gameName);
            String picUrl = currentGame.getGame_data().getImg_square();

            String gifUrl = currentGame.getGame_data().getImg_loading();

            // Both requests end in gifView: this one through Glide's view target, and the animated
            // square image later through ImageLoadTarget, which replaces what is shown once it is
            // ready. The application context ties these requests to the application's lifecycle
            // rather than to a screen.
            Glide.with(MelraTecApplication.getInstance()).load(gifUrl).into(gifView);

            Glide.with(MelraTecApplication.getInstance()).asGif().load(picUrl).into(new ImageLoadTarget(this));

            String color = currentGame.getClr();

            // Three failures are caught here and only logged: a null or malformed colour, or a
            // background that is not a GradientDrawable. Each leaves the panel's previous colour
            // in place.
            try {
                GradientDrawable background = (GradientDrawable) infoContainer.getBackground();
                background.setColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

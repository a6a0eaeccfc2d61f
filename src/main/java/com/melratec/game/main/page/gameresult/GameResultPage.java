/*
 * Renders a StartArgs state. onInit finds the text views and wires four buttons to the controller
 * field, and onAttach fills those views from the parsed result and the game info. The result words
 * win, lose and draw map to string resources, and any other word is shown as it is. A null result
 * or a null game info leaves its views as they were. The controller must be set before a tap, and
 * onInit must run before onAttach because onAttach writes into the views that onInit looks up.
 */
package com.melratec.game.main.page.gameresult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.playing.bridge.GameResultUtil;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

/**
 * The result of a finished PK: win, lose or draw, both players and the record against the
 * opponent.
 */
public class GameResultPage extends BasePage {
    public GameResultController controller;
    Activity activity;

    private TextView resultView;
    private TextView scoreView;
    private TextView selfNameView;
    private TextView playerNameView;
    private TextView messageView;
    private View changeOpponentButton;

    public GameResultPage(ViewGroup pageContainer, Activity activity) {
        super(pageContainer);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_result_page_layout;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The views are looked up once here and reused by every later onAttach.
        resultView = (TextView) view.findViewById(R.id.tv_result);
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        selfNameView = (TextView) view.findViewById(R.id.tv_self_name);
        playerNameView = (TextView) view.findViewById(R.id.tv_player_name);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        changeOpponentButton = view.findViewById(R.id.btn_change_opponent);
        view.findViewById(R.id.btn_play_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.playAgain();
            }
        });
        changeOpponentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.changeOpponent();
            }
        });
        view.findViewById(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.backToHome();
            }
        });
        view.findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showRecord();
            }
        });
    }

    @Override
    public void onAttach(PageState state) {
        super.onAttach(state);
        // The cast requires the state to be the StartArgs that GameResultController reports as its
        // state class.
        GameResultController.StartArgs args = (GameResultController.StartArgs) state;
        GameResultUtil.ParsedResult result = args.result;
        if (result != null) {
            if ("win".equals(result.result)) {
                resultView.setText(R.string.game_result_win);
            } else if ("lose".equals(result.result)) {
                resultView.setText(R.string.game_result_lose);
            } else if ("draw".equals(result.result)) {
                resultView.setText(R.string.game_result_draw);
            } else {
                // Any other result string is shown verbatim instead of through a resource.
                resultView.setText(result.result);
            }
            // resultCode and resultFlag are formatted into the game_result_score resource in that
            // order.
            scoreView.setText(getContext().getString(R.string.game_result_score, result.resultCode, result.resultFlag));
        }
        PlayGameInfoBean gameInfo = args.gameInfo;
        if (gameInfo != null) {
            // Each name is set only when its player is present, so a missing player keeps whatever
            // text the view already held.
            if (gameInfo.getPlayer() != null) {
                selfNameView.setText(gameInfo.getPlayer().getName());
            }
            if (gameInfo.getMatchPlayer() != null) {
                playerNameView.setText(gameInfo.getMatchPlayer().getName());
            }
            // A room has no other opponent to change to.
            changeOpponentButton.setVisibility(gameInfo.getGameType() == 2 ? View.GONE : View.VISIBLE);
        }
    }

    void showServerEvent(String content) {
        // Each call overwrites the previous message, and no history is kept.
        messageView.setText(content);
    }
}

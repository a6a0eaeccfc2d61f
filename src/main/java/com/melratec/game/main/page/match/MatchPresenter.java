/*
 * Runs matchmaking for one game at a time. setPageState stores the requested game, drops any
 * posted retry and sends a request over the socket client. After a failed send, the same request
 * is posted again one second later, until it goes out or the search is cancelled. A match-result
 * message for the pending game clears it, stops retries, shows the opponent and hands game,
 * opponent, game id and room id to GameLauncher. pendingGame and the handler queue are the shared
 * state; cancelMatch and onBackPressed reset both.
 */
package com.melratec.game.main.page.match;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melratec.game.main.app.module.SocketModule;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.model.BattleInfo;
import com.melratec.game.main.model.UserInfo;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.socket.SocketClient;
import com.melratec.game.utils.GameInfoProvider;

/**
 * Asks the server for an opponent and starts the game once the server pairs one.
 */
public final class MatchPresenter extends BasePagePresenter {

    public static class MatchGameRequest extends PageState {
        public final GameBean game;

        public MatchGameRequest(GameBean game) {
            this.game = game;
        }
    }

    private final MatchPage matchPage;
    /**
     * The game waiting for an opponent, null once it started.
     */
    private GameBean pendingGame;
    /**
     * Bound to the main looper so retries run on the UI thread, where the page views are updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Asks again each second until the socket takes the request.
     */
    private final Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            sendRequest();
        }
    };

    public MatchPresenter(MatchPage page) {
        super(page);
        this.matchPage = page;
    }

    @Override
    public Class getStateClass() {
        return MatchGameRequest.class;
    }

    @Override
    public void setPageState(PageState state) {
        super.setPageState(state);
        pendingGame = ((MatchGameRequest) state).game;
        // Removing before sending keeps at most one retry queued when a new game replaces an
        // earlier one.
        handler.removeCallbacks(requestTask);
        sendRequest();
    }

    private void sendRequest() {
        if (pendingGame == null) {
            return;
        }
        // send reports whether the socket took the request; the page shows searching or
        // no-connection from that result.
        boolean sent = SocketModule.getClient().send(buildRequest(pendingGame), SocketClient.TYPE_MATCH_REQUEST);
        matchPage.showMatching(pendingGame.getTitle(), sent);
        if (!sent) {
            // Example: two failed sends and then a success post two retries 1000 ms apart, and the
            // chain stops at the third send.
            handler.postDelayed(requestTask, 1000L);
        }
    }

    private static String buildRequest(GameBean game) {
        JsonObject request = new JsonObject();
        // The request body is a JSON object holding the game id and the current user id.
        request.addProperty("gameid", game.getGameid());
        request.addProperty("uid", GameInfoProvider.getInstance().getUserId());
        return request.toString();
    }

    /**
     * Leaving the page stops the search.
     */
    void cancelMatch() {
        handler.removeCallbacks(requestTask);
        pendingGame = null;
    }

    @Override
    public boolean onBackPressed() {
        cancelMatch();
        return super.onBackPressed();
    }

    /**
     * A match result for the waiting game starts it against the paired opponent.
     */
    @Override
    public void onMessage(boolean visible, String data, String type) {
        super.onMessage(visible, data, type);
        if (SocketClient.TYPE_MATCH_RESULT.equals(type)) {
            BattleInfo info = new Gson().fromJson(data, BattleInfo.class);
            // Results for another game id, or ones arriving after a cancel, are dropped.
            if (pendingGame == null || info == null || info.gameId != pendingGame.getGameid()) {
                return;
            }
            String selfUid = GameInfoProvider.getInstance().getUserId();
            // The opponent is player1 when player2's uuid equals this user's id, otherwise
            // player2. With a null player2 or an unknown self id, player2 is taken even if null.
            UserInfo opponent = info.player2 != null && selfUid != null && selfUid.equals(info.player2.uuid)
                    ? info.player1 : info.player2;
            GameBean game = pendingGame;
            // Cleared before launching so a repeated result for the same game cannot start it
            // twice.
            pendingGame = null;
            handler.removeCallbacks(requestTask);
            if (opponent != null) {
                matchPage.showMatched(opponent.nickname);
            }
            // Runs even when opponent is null; only the status text update is skipped.
            GameLauncher.startMatch(game, opponent, String.valueOf(info.gameId), info.roomId);
        }
    }
}

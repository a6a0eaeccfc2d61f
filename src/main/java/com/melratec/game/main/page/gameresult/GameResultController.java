/*
 * Drives the game result page by keeping the StartArgs it was shown with and turning button taps
 * into named commands dispatched through the game server service. playAgain picks its command by
 * game type. showRecord does not send a command; it navigates the Cocos activity's engine to the
 * opponent record page. setPageState must run before any button handler other than backToHome,
 * because those handlers read args.
 */
package com.melratec.game.main.page.gameresult;

import android.app.Activity;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.ui.CocosGameEmptyActivity;
import com.melratec.game.main.game.playing.bridge.GameResultUtil;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

/**
 * Runs in the game process: its buttons send the game's commands to the main process, which
 * navigates and closes the game.
 */
public final class GameResultController extends BasePagePresenter {

    public static class StartArgs extends PageState {
        public final PlayGameInfoBean gameInfo;
        public final GameResultUtil.ParsedResult result;

        public StartArgs(PlayGameInfoBean gameInfo, GameResultUtil.ParsedResult result) {
            this.gameInfo = gameInfo;
            this.result = result;
        }
    }

    private final GameResultPage resultPage;
    private final Activity activity;
    private StartArgs args;

    public GameResultController(GameResultPage page, Activity activity) {
        super(page);
        this.resultPage = page;
        this.activity = activity;
    }

    @Override
    public Class getStateClass() {
        return StartArgs.class;
    }

    @Override
    public void setPageState(PageState state) {
        // args is stored before the page receives the same state, so the handlers act on the
        // object the page rendered.
        args = (StartArgs) state;
        super.setPageState(state);
    }

    /**
     * Game-server events; while the screen is paused only types 3, 4, 5 and 17 arrive.
     */
    public void onServerEvent(String content, int eventType) {
        // The content replaces the page's message line whatever the event type is.
        resultPage.showServerEvent(content);
    }

    /**
     * Back leaves the result screen for home.
     */
    @Override
    public boolean onBackPressed() {
        backToHome();
        return true;
    }

    void playAgain() {
        if (isRoomGame()) {
            sendCommand("play_again", null);
        } else {
            // Non-room games send the full game info, serialised by Gson, as the parameter; a room
            // game sends play_again with no parameter.
            sendCommand("onReStartGame", new Gson().toJson(args.gameInfo));
        }
    }

    void changeOpponent() {
        sendCommand("onChangeOpponent", args.gameInfo.getGameId());
    }

    void backToHome() {
        sendCommand("onBackToHome", null);
    }

    void showRecord() {
        ((CocosGameEmptyActivity) activity).getEngine().navigate(new OpponentRecordController.RecordState(args.gameInfo));
    }

    private boolean isRoomGame() {
        // Type 2 marks a room game, and a null gameInfo counts as not a room.
        return args.gameInfo != null && args.gameInfo.getGameType() == 2;
    }

    private void sendCommand(String command, String param) {
        try {
            GameServerManager.getInstance().getService().dispatchCommand(command, param);
        } catch (RemoteException e) {
            // A failed remote call is only printed, and the tap then has no visible effect.
            e.printStackTrace();
        }
    }
}

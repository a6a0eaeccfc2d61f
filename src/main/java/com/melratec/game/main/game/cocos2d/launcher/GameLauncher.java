/*
 * Starts games in one of two ways. A match launch builds a PlayGameInfoBean from the game, the
 * opponent and the room, then hands it with the game to the playing service manager. A web launch
 * opens SMGameWebViewActivity with the game's location, title, id and orientation as extras. Both
 * paths save a non-null GameBean into GameCache before launching.
 */
package com.melratec.game.main.game.cocos2d.launcher;

import android.content.Intent;

import com.common.base.log.DebugLog;
import com.cleanmaster.security.launch.ActivityStarter;
import com.melratec.game.main.model.UserInfo;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.playing.bridge.LaunchGameTask;
import com.melratec.game.main.game.playing.bridge.PlayingServiceManager;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.smgame.sdk.h5platform.client.SMGameWebViewActivity;

public final class GameLauncher {

    /**
     * A null bean skips the cache but still launches with the play info alone. The launch itself
     * is wrapped in a LaunchGameTask, built from the manager and the info, and passed to
     * runWhenConnected.
     */
    public static void startPlaying(GameBean gameBean, final PlayGameInfoBean playinfo) {
        DebugLog.trace();
        if (gameBean != null) {
            GameCache.getInstance().save(gameBean);
        }
        PlayingServiceManager manager = PlayingServiceManager.getInstance();
        manager.runWhenConnected(new LaunchGameTask(manager, playinfo));
    }

    // objects: optional source (Integer), then optional timestamp (Long)
    public static void startMatch(GameBean gameBean, UserInfo match, String gameId, String roomId, Object... objects) {
        // gameBean must not be null here: its title and type are read directly, unlike in
        // startPlaying.
        PlayGameInfoBean playinfo = new PlayGameInfoBean();
        playinfo.setSelfPlayerInfo();
        playinfo.setGameId(gameId);
        playinfo.setGameTitle(gameBean.getTitle());
        playinfo.setRoomId(roomId);
        // Only Cocos single games get game type 2; for other games the type is left unset here.
        if (gameBean.isCocosSingleGame()) {
            playinfo.setGameType(2);
        }
        // A bot opponent marks the match as AI and copies its level. A null match skips this but
        // is still stored as the match player.
        if (match != null && match.isBotType()) {
            playinfo.setAI(true);
            playinfo.setAiLv(match.aiLevel);
        }
        playinfo.setMatchPlayer(match);
        // Example: extras (3) set source 3; extras (3, 5000L) also set timestamp 5000; no extras
        // set source 1. Three or more extras set only the source, and a non-Integer first extra
        // throws ClassCastException.
        if (objects.length > 0) {
            playinfo.setSource((Integer) objects[0]);
            if (objects.length == 2) {
                playinfo.setTimeStamp((Long) objects[1]);
            }
        } else {
            playinfo.setSource(1);
        }
        startPlaying(gameBean, playinfo);
    }

    public static void launchWebGame(GameBean gameBean) {
        if (gameBean != null) {
            GameCache.getInstance().save(gameBean);
            // getGame_data() must be non-null, since its location is read without a check.
            String url = gameBean.getGame_data().getLocation();
            String appId = String.valueOf(gameBean.getGameid());
            // The intent starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK
            // is added; CLEAR_TOP drops any activities above an existing instance of the web
            // activity.
            Intent intent = new Intent(MelraTecApplication.getInstance(), SMGameWebViewActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_title", gameBean.getTitle());
            intent.putExtra("extra_app_id", appId);
            intent.putExtra("extra_orientation", gameBean.getDirection());
            intent.putExtra("extra_preroll", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityStarter.start(MelraTecApplication.getInstance(), intent);
        }
    }
}

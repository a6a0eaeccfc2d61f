/*
 * Groups the state of one Cocos game run: the hosting Activity, held through a WeakReference so
 * the session does not keep it alive, and the event bus, result page, parsed result and game info,
 * all public for direct assignment.
 */
package com.melratec.game.main.game.cocos2d.bridge;

import android.app.Activity;

import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.playing.bridge.GameResultUtil;
import com.melratec.game.main.page.gameresult.GameResultController;

import java.lang.ref.WeakReference;

public final class CocosGameSession {
    public WeakReference<Activity> activityRef;
    public AppEventBus engine;
    public GameResultController resultPage;
    public GameResultUtil.ParsedResult resultInfo;
    public PlayGameInfoBean gameInfo;

    public CocosGameSession(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}

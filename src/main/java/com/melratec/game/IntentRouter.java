/*
 * Turns an incoming intent into a page request for the main activity. route checks a fixed series
 * of extra keys in order. For the first key present, it stores a PageState in pendingPage, which
 * MainActivity reads and clears in onResume. The chat key is dispatched at once instead of being
 * stored. The constructor only records the context and intent, so nothing is pending until route
 * runs.
 */
package com.melratec.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.main.EntrancePresenter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.match.MatchPresenter;
import com.melratec.game.main.page.promote.PromotePresenter;
import com.melratec.game.main.page.room.ChatPresenter;

public final class IntentRouter {
    /**
     * Package-private so MainActivity can take and clear it. route leaves it unchanged for a null
     * intent, an unknown key, or a match request that fails.
     */
    PageState pendingPage;
    private Context context;
    private Intent intent;

    public IntentRouter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Only the presence of each key is tested, not its value, and the first match wins. For
     * example, an intent carrying both enter_main_page and enter_promote_page yields the entrance
     * state.
     */
    public final void route(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        if (this.intent == null) {
            return;
        }
        if (this.intent.hasExtra("enter_match_page")) {
            try {
                // The extra holds a game id as decimal text, so "12" looks up game 12. Non-numeric
                // text makes parseInt throw, and the catch logs it and leaves nothing pending.
                String gameId = this.intent.getStringExtra("match_page_info");
                if (TextUtils.isEmpty(gameId)) {
                    return;
                }
                GameBean bean = GameCache.getInstance().getGame(Integer.parseInt(gameId));
                if (bean == null) {
                    return;
                }
                this.pendingPage = new MatchPresenter.MatchGameRequest(bean);
                return;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }
        } else if (this.intent.hasExtra("enter_chat_page")) {
            // Chat requests bypass pendingPage and go straight to the page stack as an enqueued
            // message. They are dropped when the context is not a MainActivity.
            if (this.context instanceof MainActivity) {
                MainActivity.dispatchMessage(this.intent.getStringExtra("chat_page_info"), ChatPresenter.TYPE_CHAT, true);
                return;
            }
            return;
        } else if (this.intent.hasExtra("enter_main_page")) {
            this.pendingPage = new EntrancePresenter.EntranceState();
            return;
        } else if (this.intent.hasExtra("enter_promote_page")) {
            this.pendingPage = new PromotePresenter.PromoteStateConfig();
            return;
        } else if (this.intent.hasExtra("enter_main_through_promote_page")) {
            // Each of these entrance branches hands the entrance state a different byte code.
            this.pendingPage = new EntrancePresenter.EntranceState((byte) 5);
            return;
        } else if (this.intent.hasExtra("enter_main_from_arcade_shortcut")) {
            this.pendingPage = new EntrancePresenter.EntranceState((byte) 6);
            return;
        } else if (this.intent.hasExtra("enter_main_page_from_notification")) {
            this.pendingPage = new EntrancePresenter.EntranceState((byte) 7);
            return;
        } else if (this.intent.hasExtra("enter_main_promote_home_pop")) {
            this.pendingPage = new EntrancePresenter.EntranceState((byte) 80);
            return;
        } else {
            return;
        }
    }
}

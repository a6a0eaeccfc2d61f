/*
 * Presenter of the opponent record page, shown for a RecordState that carries the game info. On
 * every setPageState it looks up the stored record for the match player's uid in VsScoreDao and
 * hands the player and record to the page. goBack asks the Cocos activity's engine to return to
 * the previous page.
 */
package com.melratec.game.main.page.gameresult;

import android.app.Activity;

import com.melratec.game.main.data.score.VsScoreBean;
import com.melratec.game.main.db.VsScoreDao;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.ui.CocosGameEmptyActivity;
import com.melratec.game.main.game.model.PlayerModel;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public final class OpponentRecordController extends BasePagePresenter {

    public static class RecordState extends PageState {
        public final PlayGameInfoBean gameInfo;

        public RecordState(PlayGameInfoBean gameInfo) {
            this.gameInfo = gameInfo;
        }
    }

    private final OpponentRecordPage recordPage;
    private final Activity activity;

    public OpponentRecordController(OpponentRecordPage page, Activity activity) {
        super(page);
        this.recordPage = page;
        this.activity = activity;
    }

    @Override
    public Class getStateClass() {
        return RecordState.class;
    }

    /**
     * The record is read afresh each time the page is shown.
     */
    @Override
    public void setPageState(PageState state) {
        super.setPageState(state);
        PlayGameInfoBean gameInfo = ((RecordState) state).gameInfo;
        PlayerModel opponent = gameInfo != null ? gameInfo.getMatchPlayer() : null;
        // With no game info or no opponent, a new empty VsScoreBean is used without a query, so
        // the page still gets a record; the player it receives is then null.
        VsScoreBean record = opponent != null ? VsScoreDao.getInstance().query(opponent.getUid()) : new VsScoreBean();
        recordPage.showRecord(opponent, record);
    }

    void goBack() {
        ((CocosGameEmptyActivity) activity).getEngine().goBack();
    }
}

package com.melratec.game.main.data.score;

import android.text.TextUtils;

/**
 * The local win and loss count against one opponent, keyed by the opponent's uid.
 */
public class VsScoreBean {
    public String uid;
    public int winCount;
    public int loseCount;

    /**
     * True for a bean that no stored row filled, i.e. one without a uid.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(uid);
    }
}

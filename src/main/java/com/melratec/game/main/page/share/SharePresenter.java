/*
 * Pairs the share page with ShareState. That state carries no data, so each navigation shows the
 * same share page.
 */
package com.melratec.game.main.page.share;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class SharePresenter extends BasePagePresenter {
    public static class ShareState extends PageState {
    }

    public SharePresenter(SharePage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return ShareState.class;
    }
}

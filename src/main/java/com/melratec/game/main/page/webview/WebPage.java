/*
 * Pairs the web page with WebPageArgs. Each posted WebPageArgs reaches WebviewPage.onAttach, which
 * loads its url and shows its title.
 */
package com.melratec.game.main.page.webview;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

/**
 * Presenter of WebviewPage.
 */
public class WebPage extends BasePagePresenter {
    public static class WebPageArgs extends PageState {
        public final String url;
        public final String title;

        /**
         * Both values are used as given, with no check for null.
         */
        public WebPageArgs(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    public WebPage(WebviewPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return WebPageArgs.class;
    }
}

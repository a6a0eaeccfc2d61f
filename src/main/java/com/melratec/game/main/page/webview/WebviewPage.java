/*
 * The views are looked up once in onInit. Each onAttach then shows the title and loads the url of
 * the state it is handed, so a new state replaces what the WebView showed. onDestroy also destroys
 * the WebView.
 */
package com.melratec.game.main.page.webview;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

/**
 * Shows the url of its WebPageArgs in a WebView under the title.
 */
public class WebviewPage extends BasePage {
    private TextView titleView;
    private WebView webView;

    public WebviewPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_page_layout;
    }

    @Override
    public void onInit() {
        super.onInit();
        titleView = (TextView) view.findViewById(R.id.web_title);
        webView = (WebView) view.findViewById(R.id.web_view);
        // Links open inside the page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onAttach(PageState state) {
        super.onAttach(state);
        // The cast assumes a WebPageArgs, which is the class WebPage reports. titleView and
        // webView are null until onInit, so init must run before a state is attached.
        WebPage.WebPageArgs args = (WebPage.WebPageArgs) state;
        titleView.setText(args.title);
        webView.loadUrl(args.url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null when the page was never initialised.
        if (webView != null) {
            webView.destroy();
        }
    }
}

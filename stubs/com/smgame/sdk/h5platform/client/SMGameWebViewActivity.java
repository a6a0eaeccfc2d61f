// Stand-in for the H5 game SDK's web game activity: shows extra_url in a WebView and calls the delegates registered with H5GameManager.
package com.smgame.sdk.h5platform.client;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class SMGameWebViewActivity extends Activity {
    private WebView webView;
    private String title;
    private long playTime;
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5GameManager.setActivity(this);
        title = getIntent().getStringExtra("extra_title");

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
                if (client != null) {
                    client.onGameLoadCompleted();
                }
            }
        });
        setContentView(webView);

        GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
        if (client != null) {
            client.onGameLaunched(title);
            client.onGameStarting();
        }
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
        GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
        if (client != null) {
            client.onGameShow();
        }
        AdProvider adProvider = H5GameManager.getInstance().getAdProvider();
        if (adProvider != null) {
            adProvider.onGameActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playTime += SystemClock.elapsedRealtime() - resumedAt;
        GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
        if (client != null) {
            client.onGameHide();
        }
        AdProvider adProvider = H5GameManager.getInstance().getAdProvider();
        if (adProvider != null) {
            adProvider.onGameActivityPause();
        }
    }

    @Override
    public void onBackPressed() {
        GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
        if (client != null) {
            client.onGameClose();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
        if (client != null) {
            Map<String, Object> reportInfo = new HashMap<>();
            reportInfo.put("KEY_GAMETITLE", title);
            reportInfo.put("KEY_PLAYTIME", playTime);
            client.onGameExit(reportInfo);
        }
        AdProvider adProvider = H5GameManager.getInstance().getAdProvider();
        if (adProvider != null) {
            adProvider.onGameActivityDestroy();
        }
        if (H5GameManager.getActivityRef() != null && H5GameManager.getActivityRef().get() == this) {
            H5GameManager.setActivity(null);
        }
        webView.destroy();
        super.onDestroy();
    }
}

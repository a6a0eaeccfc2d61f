/*
 * Starts MainActivity through its start helper, then finishes itself straight away.
 */
package com.melratec.game;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.start(this);
        finish();
    }
}

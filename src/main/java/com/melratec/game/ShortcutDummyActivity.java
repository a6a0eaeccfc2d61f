/*
 * Opens and finishes at once, without a layout or any other work.
 */
package com.melratec.game;

import android.app.Activity;
import android.os.Bundle;

public class ShortcutDummyActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

package com.melratec.game.main.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container every page's layout is inflated into.
 */
public class EntryBaseView extends FrameLayout {

    public EntryBaseView(Context context) {
        super(context);
    }

    public EntryBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.melratec.game.main.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Fades from the shown text to the next one on setText.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * Robolectric's ViewAnimator shadow tracks the shown child apart from the field that
     * ViewSwitcher.getNextView reads, so the hidden child is taken from getDisplayedChild.
     */
    @Override
    public View getNextView() {
        return getChildAt(getDisplayedChild() == 0 ? 1 : 0);
    }

    @Override
    public View makeView() {
        return new TextView(getContext());
    }
}

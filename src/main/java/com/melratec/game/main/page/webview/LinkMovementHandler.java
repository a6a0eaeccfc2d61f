/*
 * Link handling for text views. It catches the finger-up of a tap on a link and passes that link's
 * URL to one shared listener. Other touches, and taps that miss a link, go to the standard
 * LinkMovementMethod.
 */
package com.melratec.game.main.page.webview;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tapped link to linkClickListener instead of opening a browser.
 */
public class LinkMovementHandler extends LinkMovementMethod {
    private static LinkMovementHandler instance;

    public LinkClickListener linkClickListener;

    public interface LinkClickListener {
        void onLinkClick(String link);
    }

    /**
     * Creation is not synchronized. All text views using it share one instance, so the listener is
     * whichever was set last.
     */
    public static LinkMovementHandler getInstance() {
        if (instance == null) {
            instance = new LinkMovementHandler();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch point into layout coordinates by subtracting the padding and
            // adding the scroll. For example, a tap at x=50 with 16 px left padding and 10 px
            // scrolled gives x=44.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(links[0].getURL());
                }
                // Returning true consumes the event, so the base class does not also act on the
                // link. With no listener set, the tap is simply swallowed.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}

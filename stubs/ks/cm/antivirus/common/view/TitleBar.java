// Stand-in for the maker's common UI library: a title bar with its back area.
package ks.cm.antivirus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    final TextView backLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backLayout = new TextView(context);
        backLayout.setText("<");
        backLayout.setClickable(true);
        addView(backLayout);
    }
}

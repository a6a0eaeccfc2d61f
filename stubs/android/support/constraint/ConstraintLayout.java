// Stand-in for android.support.constraint.ConstraintLayout (constraint-layout 1.1.3): a ViewGroup that lays its children out like a FrameLayout.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

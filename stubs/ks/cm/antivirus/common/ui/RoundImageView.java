// Stand-in for the maker's common UI library: an ImageView clipped to a circle or to rounded corners.
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUND = 2;
    /** The radius is given in px. */
    public static final int MODE_PX = 0;
    /** The radius is given in dp. */
    public static final int MODE_DP = 1;

    private int type = TYPE_ROUND;
    private int mode = MODE_PX;
    private int borderRadius;
    private boolean ignoreLeftTop;
    private boolean ignoreLeftBottom;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setIgnoreLeftTop(boolean ignore) {
        this.ignoreLeftTop = ignore;
        invalidate();
    }

    public void setIgnoreLeftBottom(boolean ignore) {
        this.ignoreLeftBottom = ignore;
        invalidate();
    }

    public void setBorderRadius(int radius) {
        this.borderRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        } else {
            float r = mode == MODE_DP ? borderRadius * getResources().getDisplayMetrics().density : borderRadius;
            float lt = ignoreLeftTop ? 0 : r;
            float lb = ignoreLeftBottom ? 0 : r;
            // Corners clockwise from the top left, an x and a y radius each.
            clipPath.addRoundRect(rect, new float[]{lt, lt, r, r, r, r, lb, lb}, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

package com.melratec.game.main.page.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Dims the whole screen except a clear hole at the highlight; a tap in the hole goes to
 * outsideClickListener.
 */
public class ShadowImageView extends ImageView {
    public OnClickListener outsideClickListener;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadowPath = new Path();
    private RectF highlight;
    private boolean show;

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(0xB3000000);
    }

    public void setHighlight(RectF bounds, boolean show) {
        this.highlight = bounds;
        this.show = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowPath.reset();
        shadowPath.setFillType(Path.FillType.EVEN_ODD);
        shadowPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (show && highlight != null) {
            shadowPath.addRect(highlight, Path.Direction.CCW);
        }
        canvas.drawPath(shadowPath, shadowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && highlight != null
                && highlight.contains(event.getX(), event.getY()) && outsideClickListener != null) {
            outsideClickListener.onClick(this);
        }
        return true;
    }
}

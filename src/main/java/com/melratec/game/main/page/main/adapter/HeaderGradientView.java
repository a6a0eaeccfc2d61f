/*
 * Fills the whole view with a vertical gradient built from the public color field, making a new
 * shader on every draw so the gradient follows the current height and colour. Nothing in this
 * class calls the listener.
 */
package com.melratec.game.main.page.main.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Header background: a vertical gradient from color at the top to transparent at the bottom.
 */
public final class HeaderGradientView extends View {

    public interface ColorListener {
        void onColorChanged(HeaderGradientView view, int color);
    }

    /**
     * Read only inside onDraw, so a new value appears at the next draw of the view.
     */
    public int color = Color.TRANSPARENT;
    public ColorListener listener;

    private final Paint paint = new Paint();

    public HeaderGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Masking with 0x00FFFFFF clears only the alpha bits, so 0xFF3366CC fades to 0x003366CC,
        // the same hue made transparent rather than transparent black. CLAMP repeats the end
        // colours outside the height.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), color,
                color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}

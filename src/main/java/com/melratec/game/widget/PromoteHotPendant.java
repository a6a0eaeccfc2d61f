/*
 * Vertical, centered view with a square avatar above a one-line title, built in code rather than
 * inflated. The scale-in animation is created once but not started here. It and avatarView are
 * public so callers can start it or load an image. hide clears any running animation before taking
 * the view out of layout.
 */
package com.melratec.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首页热门游戏挂件: 游戏头像加标题，出现时带缩放动画
 */
public class PromoteHotPendant extends LinearLayout {

    public ImageView avatarView;
    public Animation showAnimation;
    private TextView titleView;

    public PromoteHotPendant(Context context) {
        this(context, null);
    }

    public PromoteHotPendant(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // 56 dp converted to pixels and truncated by the cast, so a density of 2.0 gives 112 px.
        int avatarSize = (int) (56 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Scales both axes from 0 to 1 around the view's own center over 300 ms.
        showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(300);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void hide() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}

/*
 * Guide dialog inflated from promote_home_shadow_guide with a tip text, a close button, a
 * ShadowImageView and a Lottie finger animation. setHighlightBounds hands a rectangle to the
 * shadow image and requests a layout. The global-layout listener then moves the tip above that
 * rectangle and centres the finger on it. The nested builder attaches the content view and hosts
 * it in a translucent ViewDialog.
 */
package com.melratec.game.main.page.promote;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cleanmaster.security.util.DimenUtils;
import com.common.base.log.DebugLog;
import com.melratec.game.main.page.widget.ShadowImageView;
import com.melratec.game.whitecells.R;

import ks.cm.antivirus.common.ui.CommonDialog;
import ks.cm.antivirus.common.ui.ViewDialog;

/**
 * 高亮引导弹窗
 */

public final class ShadowGuideDialog extends CommonDialog {

    public ImageView closeButton;
    public ShadowImageView shadowImage;
    private TextView tipsText;
    private LottieAnimationView fingerAnim;
    /**
     * Starts empty, so a layout before setHighlightBounds places both views against a zero top and
     * height.
     */
    private RectF bounds = new RectF();

    private ShadowGuideDialog(Context context, CommonDialog.ContentBinder builder) {
        super(context, R.layout.promote_home_shadow_guide, builder);
        tipsText = (TextView) findView(R.id.tv_tips);
        tipsText.setText(R.string.pkg_clictest_guide2);
        closeButton = (ImageView) findView(R.id.img_close);
        fingerAnim = (LottieAnimationView) findView(R.id.lottie_finger);
        shadowImage = (ShadowImageView) findView(R.id.img_shadow);
        // The offsets need measured heights, so they are applied on each layout pass rather than
        // in the constructor.
        fingerAnim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                DebugLog.logTrace();
                if (tipsText != null) {
                    // The bottom of the tip sits 16dp above the rectangle: a top of 400px, 32px
                    // for 16dp at 2x density and a 60px text give 400 - 32 - 60 = 308.
                    tipsText.setTranslationY(bounds.top - DimenUtils.dpToPx(16.0F) - tipsText.getHeight());
                }
                if (fingerAnim != null) {
                    // Vertical midpoint: a top of 400, a height of 100 and an 80px view give 400 +
                    // 50 - 40 = 410.
                    fingerAnim.setTranslationY(bounds.top + bounds.height() / 2f - fingerAnim.getHeight() / 2);
                }
            }
        });
    }

    public ShadowGuideDialog(Context context) {
        this(context, new ShadowGuideBuilder(context));
    }

    public final ShadowGuideDialog setHighlightBounds(RectF bounds, boolean show) {
        this.bounds = bounds;
        shadowImage.setHighlight(bounds, show);
        // Forces a layout pass so the listener repositions the views for the new bounds.
        fingerAnim.requestLayout();
        return this;
    }

    public static final class ShadowGuideBuilder extends CommonDialog.DefaultBinder {
        public ShadowGuideBuilder(Context context) {
            super(context);
        }

        @Override
        public final void bindView(CommonDialog dialog, View v) {
            super.attachContentView(v, 0);
        }

        @Override
        protected final ViewDialog createDialog(Context context, int resId, View v) {
            return new ViewDialog(context, org.cocos2dx.lib.R.style.dialog_translucent, v) {
                @Override
                protected final void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    try {
                        super.setupWindow();
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            };
        }
    }
}

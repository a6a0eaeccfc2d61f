// Stand-in for Lottie's com.airbnb.lottie.LottieAnimationView: an ImageView (the code uses it only as a view).
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib): hosts the game view and the PK header; GL-thread tasks run on the main looper and no script engine runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    /**
     * Unlike Cocos2d-x, whose onCreate loads the native libraries and sets up the engine's
     * handlers, this one only builds the view layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Cocos2dxGLSurfaceView glSurfaceView = onCreateView();
        if (glSurfaceView != null) {
            frameLayout.addView(glSurfaceView);
        }
        View pkView = onCreatePKView();
        if (pkView != null) {
            frameLayout.addView(pkView);
        }
        setContentView(frameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public View onCreatePKView() {
        return null;
    }

    public int[] getLoadDrawables() {
        return null;
    }

    public void finishSelf() {
        finish();
    }

    public void exitBack() {
        finish();
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}

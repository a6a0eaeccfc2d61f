/*
 * Hosts a HomeAlertDialog as its whole content. start launches it from any context, onCreate
 * builds and shows the dialog, and dismissing the dialog finishes the activity. The play button
 * opens MainActivity with a start_from extra of 10, while the close and show listeners are set to
 * null. onDestroy dismisses the dialog, so it does not outlive its activity.
 */
package com.melratec.game.main.page.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melratec.game.MainActivity;
import com.melratec.game.utils.IntentUtils;

/**
 * 游戏退出后在桌面上弹出的推广弹窗，点击开始进入游戏中心
 */
public final class PromoteHomeAlertActivity extends Activity {

    private HomeAlertDialog dialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, PromoteHomeAlertActivity.class);
        // The application context has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new HomeAlertDialog(this)
                .setPlayClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PromoteHomeAlertActivity.this, MainActivity.class);
                        intent.putExtra("start_from", 10);
                        IntentUtils.startActivity(PromoteHomeAlertActivity.this, intent);
                    }
                })
                .setCloseClickListener(null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Dismissal is the single path that ends this activity, so closing the
                        // dialog always removes the activity behind it.
                        finish();
                    }
                })
                .setOnShowListener(null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers destruction while the dialog still shows, when no dismissal has finished the
        // activity first.
        dialog.dismiss();
    }
}

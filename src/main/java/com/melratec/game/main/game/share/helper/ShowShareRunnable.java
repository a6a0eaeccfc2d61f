/*
 * Shows or refreshes the share panel on the helper's activity. The panel is inflated into the
 * activity's content view only on the first run and kept in helper.shareView; later runs reuse it
 * and rewrite its text and click listeners from the current shareInfo. Both buttons only hide the
 * panel, and ShareHelper.release takes it off the activity.
 */
package com.melratec.game.main.game.share.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.game.main.game.bean.ShareInfoBean;
import com.melratec.game.whitecells.R;

/**
 * Puts the share panel for the helper's current shareInfo on its activity; the share button hands
 * the text to the system share sheet.
 */
public final class ShowShareRunnable implements Runnable {
    final ShareHelper helper;

    public ShowShareRunnable(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        final Activity activity = helper.activityRef.get();
        // A collected or finishing activity makes the run do nothing, leaving any panel as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (helper.shareView == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // Inflating with attachToRoot false and then calling addView adds the panel as the
            // last child of the content view.
            helper.shareView = LayoutInflater.from(activity).inflate(R.layout.view_game_share, content, false);
            content.addView(helper.shareView);
        }
        ShareInfoBean shareInfo = helper.shareInfo;
        // The text is built once per run and captured by the share button, so later changes to
        // shareInfo show only after another run.
        final String text = activity.getString(R.string.game_share_text, shareInfo.musicName, shareInfo.bestScore, shareInfo.link);
        ((TextView) helper.shareView.findViewById(R.id.tv_share_text)).setText(text);
        helper.shareView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(send, null));
                helper.shareView.setVisibility(View.GONE);
            }
        });
        helper.shareView.findViewById(R.id.btn_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.shareView.setVisibility(View.GONE);
            }
        });
        helper.shareView.setVisibility(View.VISIBLE);
    }
}

/*
 * Wraps a CommonDialog inflated from a promote layout and offers chained setters that fill its
 * views and attach listeners. Play and close clicks dismiss the dialog before running the caller's
 * listener. A HomeKeyReceiver registers in the wrapped show listener and unregisters in the
 * wrapped dismiss listener. While it is registered, a home key press runs cancelClickListener and
 * dismisses the dialog. The receiver is managed only if setOnShowListener is called before show
 * and setOnDismissListener is also called.
 */
package com.melratec.game.main.page.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.melratec.game.whitecells.R;

import ks.cm.antivirus.common.ui.CommonDialog;

public final class HomeAlertDialog implements HomeKeyReceiver.HomeKeyListener {

    /**
     * Package-private so that GuideShowListener can hand the underlying CommonDialog to
     * Callback.bindDialog.
     */
    CommonDialog dialog = null;

    /**
     * Assigned directly by package code. onHomePressed calls it with a null view.
     */
    View.OnClickListener cancelClickListener;

    private View rootView;
    private ImageView avatarView;
    private TextView titleView;
    private TextView contentTextView;

    private TextView subtitleView;
    private ImageView closeView;
    private ImageView gifView;
    private TextView playTextView;
    private Context context;
    HomeKeyReceiver homeKeyReceiver;

    public HomeAlertDialog(Context context) {
        this.context = context;
        // Every view lookup below reads dialog.contentView. If that is null, all view fields stay
        // null, and setters such as setTitle or setCloseClickListener then throw
        // NullPointerException.
        dialog = new CommonDialog(context, R.layout.promote_home_alert_dialog);
        rootView = dialog.contentView;
        if (rootView != null) {
            avatarView = (ImageView) rootView.findViewById(R.id.img_avater);
            // The title and subtitle ids come from the org.cocos2dx.lib resource class rather than
            // the app's own.
            titleView = (TextView) rootView.findViewById(org.cocos2dx.lib.R.id.tv_title);
            subtitleView = (TextView) rootView.findViewById(org.cocos2dx.lib.R.id.tv_subtitle);
            closeView = (ImageView) rootView.findViewById(R.id.img_close);
            contentTextView = (TextView) rootView.findViewById(R.id.tv_content);
            gifView = (ImageView) rootView.findViewById(R.id.img_gif);
            playTextView = (TextView) rootView.findViewById(R.id.tv_play);
        }

        // Glide starts the animated drawable here, at construction, regardless of whether show is
        // ever called.
        if (gifView != null) {
            Glide.with(this.context)
                    .load(R.drawable.promote_invite_gif)
                    .into(gifView);
        }
        // The receiver is only created here. Registration waits for the wrapped show listener.
        homeKeyReceiver = new HomeKeyReceiver(this);
    }

    public final HomeAlertDialog setCloseClickListener(final View.OnClickListener closeClickListener) {
        // The dialog is dismissed before the caller's listener runs. A null listener just closes
        // the dialog.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public final HomeAlertDialog setPlayClickListener(final View.OnClickListener playClickListener) {
        // Same order as the close button: dismiss first, then the optional caller listener.
        playTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public final HomeAlertDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        dialog.setOnCancelListener(cancelListener);
        return this;
    }

    public final HomeAlertDialog setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        // The receiver is unregistered before the caller's listener runs, and even when
        // dismissListener is null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                if (homeKeyReceiver != null) {
                    homeKeyReceiver.unregister();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        return this;
    }

    public final HomeAlertDialog setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        // The key listener goes on CommonDialog's innerDialog field, while the cancel, dismiss and
        // show listeners go through CommonDialog's own setters.
        dialog.innerDialog.setOnKeyListener(keyListener);
        return this;
    }

    public final HomeAlertDialog setOnShowListener(final DialogInterface.OnShowListener showListener) {
        // Registering inside the wrapper means the receiver listens only once the dialog is on
        // screen. A null showListener still registers it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialog) {
                if (homeKeyReceiver != null) {
                    homeKeyReceiver.register();
                }
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });
        return this;
    }

    /**
     * Skips loading when the URL is null or empty, when the context is null, or when the context
     * is an Activity that is finishing or destroyed. Glide.with refuses a destroyed Activity.
     */
    public final HomeAlertDialog setAvatarUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }

        if (context == null) {
            return this;
        }

        if (context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Older devices check
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return this;
                }
            }
            if (((Activity) context).isFinishing()) {
                return this;
            }
        }

        Glide.with(context).load(url).into(avatarView);
        return this;
    }

    public final HomeAlertDialog setTitle(String title) {
        // A null title keeps the layout's text, while an empty string clears it. setContent
        // behaves the same way.
        if (title == null) {
            return this;
        }
        titleView.setText(title);
        return this;
    }

    public final HomeAlertDialog setContent(String content) {
        if (content == null) {
            return this;
        }
        contentTextView.setText(content);
        return this;
    }

    /**
     * The null checks let show and dismiss be called in any order without throwing.
     */
    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Called by HomeKeyReceiver while it is registered. If the dialog is showing, this runs
     * cancelClickListener with a null view and then dismisses, which leads the dismiss wrapper to
     * unregister the receiver.
     */
    @Override
    public final void onHomePressed() {
        if (dialog != null && dialog.isShowing()) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(null);
            }
            dialog.dismiss();
        }
    }

    @Override
    public final void onRecentAppsPressed() {
        // 不在乎RECENT APPS键的触发
    }

    /**
     * Implements HomeKeyListener by returning the context given to the constructor.
     */
    @Override
    public final Context getContext() {
        return context;
    }
}

// Stand-in for the maker's common UI library: a dialog built from a layout, or the default title/text/two-button dialog.
package ks.cm.antivirus.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog {
    public View contentView;
    public Dialog innerDialog;

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * Places the content view in the dialog's window and creates the dialog around it.
     */
    public interface ContentBinder {
        void bindView(CommonDialog dialog, View content);

        Dialog buildDialog(Context context);
    }

    public static class DefaultBinder implements ContentBinder {
        private final FrameLayout container;

        public DefaultBinder(Context context) {
            container = new FrameLayout(context);
        }

        @Override
        public void bindView(CommonDialog dialog, View content) {
            attachContentView(content, 0);
        }

        protected void attachContentView(View content, int index) {
            container.addView(content, index);
        }

        @Override
        public final Dialog buildDialog(Context context) {
            return createDialog(context, 0, container);
        }

        protected ViewDialog createDialog(Context context, int themeResId, View container) {
            return new ViewDialog(context, themeResId, container);
        }
    }

    /**
     * The default dialog: a title, a text and up to two buttons, each set by the caller.
     */
    public CommonDialog(Context context) {
        this(context, 0, new DefaultBinder(context));
    }

    public CommonDialog(Context context, int layoutRes) {
        this(context, layoutRes, new DefaultBinder(context));
    }

    public CommonDialog(Context context, int layoutRes, ContentBinder binder) {
        if (layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
        } else {
            contentView = buildDefaultContent(context);
        }
        binder.bindView(this, contentView);
        innerDialog = binder.buildDialog(context);
    }

    private View buildDefaultContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        return root;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setContentText(int resId) {
        messageView.setText(resId);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Dark text on a white card with the usual dialog spacing.
     */
    public void applyDefaultStyle() {
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                contentView.getResources().getDisplayMetrics()));
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        negativeButton.setText(textRes);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        positiveButton.setText(textRes);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        innerDialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        innerDialog.setOnDismissListener(listener);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        innerDialog.setOnShowListener(listener);
    }

    public void show() {
        innerDialog.show();
    }

    public void dismiss() {
        innerDialog.dismiss();
    }

    public boolean isShowing() {
        return innerDialog.isShowing();
    }
}

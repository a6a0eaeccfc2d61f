/*
 * Shows the about screen: an icon, version text, a rights notice and a policy text whose links
 * open in-app web pages, plus a back button. AboutPage_ViewBinding fills the view fields. onAttach
 * then sizes the icon from the screen dimensions, shows one of two layout containers, and installs
 * the long-press, link and back handlers. Repeated taps on the icon reach onClick, which
 * eventually opens a numeric dialog that stores an MCC value in PreferenceStore. The link handler
 * is the shared LinkMovementHandler instance, so every attach replaces its listener.
 */
package com.melratec.game.main.page.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.build.info.BuildInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.cleanmaster.security.util.DimenUtils;
import com.cloud.config.core.CloudConfigManager;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.webview.LinkMovementHandler;
import com.melratec.game.main.page.webview.WebPage;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.utils.DeviceUtils;
import com.melratec.game.whitecells.R;

import ks.cm.antivirus.common.channel.ChannelHelper;

public class AboutPage extends BasePage {
    public AboutPageController controller;
    @BindView(R.id.version_name)
    TextView mTvVersion;
    @BindView(R.id.about_icon)
    ImageView mImageview;
    @BindView(R.id.about_ap)
    TextView mAboutap;
    @BindView(R.id.policy_tv)
    TextView mPolicyTextView;
    @BindView(R.id.titlebar_text)
    TextView mTitle;
    @BindView(R.id.title_bar_img)
    ImageView mBack;
    @BindView(R.id.rl_main_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.cl_channel_layout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.tv_version)
    TextView mTvVersionName;
    /**
     * Context used to build the MCC dialog and its EditText; set only by the constructor.
     */
    Activity activity;
    private final String mccKey = "key_for_mcc";
    /**
     * Number of icon taps since the dialog last opened; it is reset only when the dialog is shown.
     */
    private int clickCount = 0;

    public AboutPage(ViewGroup pageContainer, Activity activity) {
        super(pageContainer);
        this.activity = activity;
    }

    @OnClick
    public void onClick() {
        // Taps one through ten only raise the count; on the eleventh tap the count is 11, the
        // dialog opens and the count goes back to 0.
        clickCount++;
        if (clickCount < 2) {
            return;
        }
        if (clickCount > 10) {
            final EditText editText = new EditText(activity);
            // A numeric keyboard and an 8-character limit keep the typed number within int range,
            // at most 99999999.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            editText.setFilters(filters);
            AlertDialog.Builder inputDialog = new AlertDialog.Builder(activity);
            inputDialog.setTitle("MCC").setView(editText);
            inputDialog.setNegativeButton(R.string.game_room_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            dialogInterface.dismiss();
                        }
                    });
            inputDialog.setPositiveButton(R.string.game_ok_btn,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String mcc = editText.getText().toString().trim();
                            // An empty entry is stored as -1 instead of being parsed.
                            if (TextUtils.isEmpty(mcc)) {
                                mcc = "-1";
                            }
                            PreferenceStore.getInstance(0).putInt("customer_mcc", Integer.valueOf(mcc));

                        }
                    });
            inputDialog.show();
            clickCount = 0;
        }
    }

    @Override
    public void onAttach(PageState state) {
        super.onAttach(state);
        // The device flag decides which of the two containers is visible; the other is hidden.
        if(DeviceUtils.isMainLayoutEnabled()) {
            mConstraintLayout.setVisibility(View.GONE);
            mRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mConstraintLayout.setVisibility(View.VISIBLE);
            mRelativeLayout.setVisibility(View.GONE);
        }
        // The icon takes a fixed share of the screen. With a 1920 px screen, a 72 px status bar
        // and a 1080 px width, the height is (int)(1992 * 0.214) = 426 and the width is (int)(1080
        // * 0.251) = 271.
        int heightPixels = DimenUtils.getScreenHeight() + DimenUtils.getStatusBarHeight();
        int widthPixels = DimenUtils.getScreenWidth();
        ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) mImageview
                .getLayoutParams();
        itemLayoutParams.height = (int) (heightPixels * 0.214);
        itemLayoutParams.width = (int) (widthPixels * 0.251);
        // The same version string goes to both version views.
        String versionName = "1.1.9(" + BuildInfo.BUILD_NUMBER + ")";
        final MelraTecApplication application = MelraTecApplication.getInstance();
        mTvVersion.setText(versionName);
        mTvVersionName.setText(versionName);
        mTvVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press replaces the version text with the channel, the sub-channel, both
                // API URLs and the cloud config info. Returning false reports the press as not
                // consumed.
                mTvVersion.setText("cn1=" + ChannelHelper.getChannel()
                        + ", cn2=" + ChannelHelper.getSubChannel());
                mTvVersion.append("\nurl1= " + GameAPI.PRIMARY_URL + "\nurl2= " + GameAPI.SECONDARY_URL);
                mTvVersion.append("\ncloudCfg= " + CloudConfigManager.getInstance().getConfigInfo());
                return false;
            }
        });
        mAboutap.setText(application.getString(R.string.game_about_all_rights));
        mTitle.setText(application.getString(R.string.game_aboutus));
        mPolicyTextView.setText(Html.fromHtml(application.getResources()
                .getString(R.string.game_about_policy)));
        // LinkMovementHandler is a single shared instance, so assigning its listener here replaces
        // any listener set elsewhere.
        LinkMovementHandler handler = LinkMovementHandler.getInstance();
        handler.linkClickListener = new LinkMovementHandler.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // Double quotes are stripped from the link. A URL containing privacy.html opens a
                // web page titled as the privacy policy; any other URL opens one titled as the
                // terms of service.
                String url = link.replace("\"", "");
                //判断url类型
                if (url.contains("privacy.html")) {
                    AppEventBus.getInstance().post(
                            new WebPage.WebPageArgs(url,
                                    application.getString(R.string.game_private_policy))
                    );
                } else {
                    AppEventBus.getInstance().post(
                            new WebPage.WebPageArgs(url,
                                    application.getString(R.string.game_terms_service))
                    );
                }

            }
        };
        mPolicyTextView.setMovementMethod(handler);
        mPolicyTextView.setLinkTextColor(MelraTecApplication.getInstance().getResources()
                .getColor(R.color.about_link_color));
        // A highlight colour of 0 is fully transparent, so tapped links show no selection
        // background.
        mPolicyTextView.setHighlightColor(0);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back image pops this page through the event bus.
                AppEventBus.getInstance().goBack();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_page_layout;
    }
}

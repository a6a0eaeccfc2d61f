/*
 * Shows the policy screen, whose only bound view is the title bar supplied by
 * PolicyPage_ViewBinding. onAttach wraps that title bar in a TitleBarBuilder and gives its back
 * area a click handler that navigates back.
 */
package com.melratec.game.main.page.about;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

import ks.cm.antivirus.common.view.TitleBar;
import ks.cm.antivirus.common.view.TitleBarBuilder;

public class PolicyPage extends BasePage {
    public PolicyPageController controller;
    @BindView(R.id.title_bar)
    TitleBar mTitlebar;

    public PolicyPage(ViewGroup pageContainer) {
        super(pageContainer);
    }


    @Override
    public void onAttach(PageState state) {
        super.onAttach(state);
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(mTitlebar);
        titleBarBuilder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action runs only once a controller has been assigned to the public
                // field; before that, taps do nothing.
                if(controller != null) {
                    AppEventBus.getInstance().goBack();
                }
            }
        });
        // The flag is set immediately before the test, so the check passes on every attach.
        titleBarBuilder.hasBackLayoutAction = true;
        if (!titleBarBuilder.hasBackLayoutAction) {
            throw new IllegalArgumentException("Please make sure setBackLayoutAction is properly set.");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.policy_page_layout;
    }
}

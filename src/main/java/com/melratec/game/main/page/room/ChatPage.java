/*
 * Shows the chat text carried by the page state. onInit finds the chat_info view, and each
 * onAttach writes the ChatState's chatInfo into it.
 */
package com.melratec.game.main.page.room;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class ChatPage extends BasePage {
    public ChatPresenter presenter;
    private TextView chatInfoView;

    public ChatPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_page_layout;
    }

    @Override
    public void onInit() {
        super.onInit();
        chatInfoView = (TextView) view.findViewById(R.id.chat_info);
    }

    @Override
    public void onAttach(PageState state) {
        super.onAttach(state);
        // The cast requires a ChatPresenter.ChatState, and onInit must have run first, or
        // chatInfoView is still null.
        chatInfoView.setText(((ChatPresenter.ChatState) state).chatInfo);
    }
}

package com.melratec.game.main.page.room;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class ChatPresenter extends BasePagePresenter {
    /**
     * Message type that carries chat info; it opens the chat page.
     */
    public static final String TYPE_CHAT = "99";

    public static class ChatState extends PageState {
        public final String chatInfo;

        public ChatState(String chatInfo) {
            this.chatInfo = chatInfo;
        }
    }

    public ChatPresenter(ChatPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return ChatState.class;
    }

    /**
     * While the chat page shows, new chat info replaces what it shows.
     */
    @Override
    public void onMessage(boolean visible, String data, String type) {
        if (TYPE_CHAT.equals(type)) {
            setPageState(new ChatState(data));
        }
    }
}

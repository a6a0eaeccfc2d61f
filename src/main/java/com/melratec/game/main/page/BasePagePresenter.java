package com.melratec.game.main.page;

import android.content.Intent;

import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.room.ChatPresenter;

/**
 * Owns one page, hands it the state it is shown with and receives the socket messages of the
 * page stack.
 */
public abstract class BasePagePresenter {
    private final BasePage page;
    private boolean visible;

    public BasePagePresenter(BasePage page) {
        this.page = page;
    }

    public BasePage getPage() {
        return page;
    }

    /**
     * The PageState subclass this presenter is shown for.
     */
    public abstract Class getStateClass();

    public void setPageState(PageState state) {
        page.setPageState(state);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * True while its page is the one on top and resumed.
     */
    public boolean isVisible() {
        return visible;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Chat info opens the chat page over the page showing.
     */
    public void onMessage(boolean visible, String data, String type) {
        if (visible && ChatPresenter.TYPE_CHAT.equals(type) && AppEventBus.getInstance().getCurrentPresenter() == this) {
            AppEventBus.getInstance().post(new ChatPresenter.ChatState(data));
        }
    }

    public boolean onBackPressed() {
        return page.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onHomePressed() {
        page.onHomePressed();
    }
}

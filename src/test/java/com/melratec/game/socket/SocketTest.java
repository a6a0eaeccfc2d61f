/*
 * Robolectric tests of the app's socket client against TestApp's GameServer. connected() launches
 * MainActivity and waits until SocketModule's client is connected. One test pushes a chat message
 * and expects it on the chat page, then checks that destroying the activity leaves state -1 and
 * sends a "normal close" line to the server. The other stops and restarts the server and expects
 * the client to connect again.
 */
package com.melratec.game.socket;

import static com.melratec.game.main.data.DataLayerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.main.app.module.SocketModule;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.room.ChatPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {

    private static ActivityController<MainActivity> connected() throws InterruptedException {
        ActivityController<MainActivity> controller = TestApp.launch();
        assertTrue(await(() -> SocketModule.getClient().isConnected()));
        return controller;
    }

    /**
     * Holds only when the chat page is current and its rendered window text contains the given
     * text.
     */
    private static boolean chatShows(ActivityController<MainActivity> controller, String text) {
        return AppEventBus.getInstance().getCurrentPresenter() instanceof ChatPresenter
                && TestApp.screen(controller.get().getWindow().getDecorView()).contains(text);
    }

    @Test
    public void serverMessageReachesTheStackedPagesAndCloseTellsTheReason() throws Exception {
        GameServer server = TestApp.server();
        ActivityController<MainActivity> controller = connected();
        server.send("room-1", ChatPresenter.TYPE_CHAT);
        // The text searched for includes the double quotes around room-1.
        assertTrue(await(() -> chatShows(controller, "\"room-1\"")));

        // The client is taken before destroy so that the same object's state can be read
        // afterwards.
        SocketClient client = SocketModule.getClient();
        controller.pause().stop().destroy();
        assertEquals(-1, client.state);
        assertTrue(await(() -> server.getReceivedLines().contains("{\"type\":\"-1\",\"data\":\"normal close\"}")));
    }

    @Test
    public void clientReconnectsWhenTheServerIsBack() throws Exception {
        GameServer server = TestApp.server();
        ActivityController<MainActivity> controller = connected();
        server.stop();
        try {
            assertTrue(await(() -> !SocketModule.getClient().isConnected()));
        } finally {
            // The finally restarts the server on GameAPI.BASE_URL's port even if the wait fails,
            // so the reconnect check and later tests have a server.
            server.start(okhttp3.HttpUrl.get(GameAPI.BASE_URL).port());
        }
        assertTrue(await(() -> SocketModule.getClient().isConnected()));
        controller.pause().stop().destroy();
    }
}

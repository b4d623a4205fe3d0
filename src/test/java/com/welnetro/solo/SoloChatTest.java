package com.welnetro.solo;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.solo.dataSource.db.ImSource;
import com.welnetro.solo.databinding.ImContentFragmentBinding;
import com.welnetro.solo.databinding.ItemImUserListBinding;
import com.welnetro.solo.ui.activity.ImContentActivity;
import com.welnetro.solo.ui.fragment.ImContentFragment;
import com.welnetro.solo.ui.fragment.ImListFragment;

import happy.ui.AppDriver;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J17: Alice sends Bob two texts; his app receives both over the WebSocket and keeps them in its
 * Room database, the Message tab lists her with two unread, and he answers from the chat screen;
 * the system messages screen lists the message the server sent at his login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloChatTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    static RecyclerView recycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = recycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void aliceWritesBobWhoReadsAndAnswers() throws Exception {
        Peer alice = new Peer(server, 100001);
        MainActivity main = AppDriver.login("100002", "bob12345");
        Context app = RuntimeEnvironment.getApplication();
        for (String text : new String[]{"Hi+Bob", "Free+tonight%3F"}) {
            assertEquals(true, alice.post("solo/chat/send", "from_type=0&msg_type=0&msg=" + text
                    + "&duration=0&to_user_id=100002&chat_scenario=2").getAsJsonObject("data").get("send_status").getAsBoolean());
        }
        runUntil(() -> ImSource.getUnreadCount(app) == 2 ? true : null);

        AppDriver.tap(main.findViewById(com.zalveren.crystal.R.id.tab_msg));
        ImListFragment chats = SoloCallTest.shown(main.getSupportFragmentManager(), ImListFragment.class);
        RecyclerView rows = recycler(chats.getView());
        runUntil(() -> rows.getAdapter().getItemCount() > 1 ? true : null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ItemImUserListBinding row = DataBindingUtil.getBinding(rows.getChildAt(0));
        assertEquals("2", row.countText.getText().toString());
        AppDriver.screenshot(main, "solo-chats.png");

        AppDriver.tap(row.getRoot().findViewById(com.welnetro.solo.R.id.item_im));
        ActivityController<ImContentActivity> chat = AppDriver.open(nextStarted(ImContentActivity.class));
        ImContentFragment content = SoloCallTest.shown(chat.get().getSupportFragmentManager(), ImContentFragment.class);
        ImContentFragmentBinding view = DataBindingUtil.getBinding(content.getView());
        view.inputEdit.setText("Yes, call me");
        AppDriver.tap(view.sendButton);
        assertEquals("Yes, call me", alice.next(1001001).get("msg").getAsString());
        AppDriver.screenshot(chat.get(), "solo-chat.png");
        chat.pause().stop().destroy();

        // The server's system message (sent at the socket login) under the Assistant row.
        RecyclerView centre = main.findViewById(com.zalveren.crystal.R.id.view_message).findViewById(com.zalveren.crystal.R.id.recycler_view);
        centre.measure(0, 0);
        centre.layout(0, 0, 1080, 1920);
        AppDriver.tap(centre.findViewHolderForAdapterPosition(1).itemView.findViewById(com.zalveren.crystal.R.id.root_view));
        ActivityController<happy.ui.im.MsgContentActivity> system = AppDriver.open(nextStarted(happy.ui.im.MsgContentActivity.class));
        happy.ui.im.SystemContentFragment list = SoloCallTest.shown(system.get().getSupportFragmentManager(), happy.ui.im.SystemContentFragment.class);
        RecyclerView messages = recycler(list.getView().findViewById(com.zalveren.crystal.R.id.view_message));
        runUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1 ? true : null);
        alice.close();
    }
}

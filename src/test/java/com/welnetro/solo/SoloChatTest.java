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

        main.findViewById(com.zalveren.crystal.R.id.tab_msg).performClick();
        ImListFragment chats = SoloCallTest.shown(main.getSupportFragmentManager(), ImListFragment.class);
        RecyclerView rows = recycler(chats.getView());
        runUntil(() -> rows.getAdapter().getItemCount() > 1 ? true : null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ItemImUserListBinding row = DataBindingUtil.getBinding(rows.getChildAt(0));
        assertEquals("2", row.countText.getText().toString());
        AppDriver.screenshot(main, "solo-chats.png");

        row.getRoot().findViewById(com.welnetro.solo.R.id.item_im).performClick();
        ActivityController<ImContentActivity> chat = AppDriver.open(nextStarted(ImContentActivity.class));
        ImContentFragment content = SoloCallTest.shown(chat.get().getSupportFragmentManager(), ImContentFragment.class);
        ImContentFragmentBinding view = DataBindingUtil.getBinding(content.getView());
        view.inputEdit.setText("Yes, call me");
        view.sendButton.performClick();
        assertEquals("Yes, call me", alice.next(1001001).get("msg").getAsString());
        AppDriver.screenshot(chat.get(), "solo-chat.png");
        chat.pause().stop().destroy();

        // The server's system message (sent at the socket login) under the Assistant row.
        RecyclerView centre = main.findViewById(com.zalveren.crystal.R.id.view_message).findViewById(com.zalveren.crystal.R.id.recycler_view);
        centre.measure(0, 0);
        centre.layout(0, 0, 1080, 1920);
        centre.findViewHolderForAdapterPosition(1).itemView.findViewById(com.zalveren.crystal.R.id.root_view).performClick();
        ActivityController<happy.ui.im.MsgContentActivity> system = AppDriver.open(nextStarted(happy.ui.im.MsgContentActivity.class));
        happy.ui.im.SystemContentFragment list = SoloCallTest.shown(system.get().getSupportFragmentManager(), happy.ui.im.SystemContentFragment.class);
        RecyclerView messages = recycler(list.getView().findViewById(com.zalveren.crystal.R.id.view_message));
        runUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1 ? true : null);
        alice.close();

        // Interactions: Alice's and Carol's rooms invite Bob to be a member, as their apps would.
        for (int anchor : new int[]{100001, 100003}) {
            new java.net.URL(server.baseUrl() + "/audio/notifyjoinmember?fromuseridx=" + anchor + "&useridx=100002&zbidx=" + anchor + "&type=2")
                    .openStream().close();
        }
        android.view.View interactions = runUntil(() -> {
            RecyclerView.ViewHolder h = centre.findViewHolderForAdapterPosition(0);
            return h != null && "2".contentEquals(((android.widget.TextView) h.itemView.findViewById(com.zalveren.crystal.R.id.tv_unread)).getText()) ? h.itemView : null;
        });
        assertEquals("Interactions", ((android.widget.TextView) interactions.findViewById(com.zalveren.crystal.R.id.tv_title)).getText().toString());
        AppDriver.screenshot(main, "interactions-tab.png");
        AppDriver.tap(interactions.findViewById(com.zalveren.crystal.R.id.root_view));
        ActivityController<happy.ui.im.activity.InteractionContentActivity> inter = AppDriver.open(nextStarted(happy.ui.im.activity.InteractionContentActivity.class));
        RecyclerView invites = runUntil(() -> {
            RecyclerView r = recycler(inter.get().getWindow().getDecorView());
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == 2 && r.getChildCount() == 2 ? r : null;
        });
        android.view.View fromAlice = AppDriver.findText(invites, "Alice invites you to be a member");
        android.view.View fromCarol = AppDriver.findText(invites, "Carol invites you to be a member");
        AppDriver.screenshot(inter.get(), "interactions.png");
        android.view.View aliceRow = (android.view.View) fromAlice.getParent().getParent();
        android.view.View carolRow = (android.view.View) fromCarol.getParent().getParent();
        assertEquals(false, ((android.widget.TextView) aliceRow.findViewById(com.zalveren.crystal.R.id.item_inter_time)).getText().toString().isEmpty());
        AppDriver.tap(aliceRow.findViewById(com.zalveren.crystal.R.id.item_inter_ok));
        AppDriver.tap(carolRow.findViewById(com.zalveren.crystal.R.id.item_inter_refuse));
        runUntil(() -> server.live.members.getOrDefault(7001, java.util.Set.of()).contains(100002) ? true : null);
        runUntil(() -> AppDriver.withText(invites, "Handled") != null && AppDriver.findText(invites, "Deny") == null ? true : null);
        assertEquals(false, server.live.members.getOrDefault(7003, java.util.Set.of()).contains(100002));
        AppDriver.screenshot(inter.get(), "interactions-answered.png");
    }
}

package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.BlockingCrashesTest.clickable;
import static happy.ui.BlockingCrashesTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zalveren.crystal.R;

import happy.entity.VoiceSeatInfo;
import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/**
 * J14: in Alice's voice-party room (seats by request), bob asks for seat 2, Alice agrees, bob sits
 * and stands up again; a seat Alice sits on offers him no way up; with seats for members only, bob
 * asks to become a member and Alice agrees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoicePartyTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void bobAsksForASeatAliceAgrees() throws Exception {
        try (RoomPeer alice = new RoomPeer(server, "100001", "alice123")) {
            alice.enter(7001, 100001, "alice123");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            MainActivity main = AppDriver.login("100002", "bob12345");
            main.findViewById(R.id.tab_room).performClick();
            View title = runUntil(() -> withText(main.getWindow().getDecorView(), "Alice's lounge"));
            AppDriver.drainStarted();
            clickable(title).performClick();
            FragmentActivity room = AppDriver.<FragmentActivity>open(nextStarted(RoomActivity.class)).get();
            State.Room lounge = server.state.rooms.get(7001);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            RecyclerView seats = runUntil(() -> seatList(room.getWindow().getDecorView()));

            // seat 2: up -> the apply dialog -> Alice is asked and agrees
            runUntil(() -> seats.findViewHolderForAdapterPosition(1)).itemView.performClick();
            clickAction(room, R.string.voice_room_up);
            runUntil(() -> VoicePartyTest.<View>dialogView(room, R.id.dialog_apply_mic)).performClick();
            JsonObject asked = alice.next(983057).getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals("100002", asked.get("idx").getAsString());
            JsonObject agree = new JsonObject();
            agree.addProperty("userid", "100002");
            agree.addProperty("seat", asked.get("nPos").getAsString());
            agree.addProperty("agree", "1");
            alice.send(983060, agree);
            runUntil(() -> Integer.valueOf(1).equals(lounge.seats.get(100002)) ? true : null);
            runUntil(() -> withText(seats, "Bob"));
            AppDriver.screenshot(room, "j14-seated.png");

            // off the seat again
            seats.findViewHolderForAdapterPosition(1).itemView.performClick();
            clickAction(room, R.string.voice_room_down);
            runUntil(() -> ShadowDialog.getLatestDialog().<View>findViewById(R.id.tv_ok)).performClick();
            runUntil(() -> lounge.seats.containsKey(100002) ? null : true);

            // Alice sits on seat 1: bob is offered no way up to it
            JsonObject sit = new JsonObject();
            sit.addProperty("seat", "0");
            alice.send(983057, sit);
            runUntil(() -> withText(seats, "Alice"));
            seats.findViewHolderForAdapterPosition(0).itemView.performClick();
            runUntil(() -> null, 500);
            assertNull(dialogText(room, R.string.voice_room_up));

            // seats for members only: bob asks to become one, Alice agrees from her interactions
            JsonObject members = new JsonObject();
            members.addProperty("type", 4);
            members.addProperty("value", "2");
            members.addProperty("zbidx", 100001);
            alice.send(983136, members);
            runUntil(() -> happy.ui.voice.VoiceViewModel.roomInfo.permission == 2 ? true : null);
            seats.findViewHolderForAdapterPosition(3).itemView.performClick();
            clickAction(room, R.string.voice_room_up);
            runUntil(() -> VoicePartyTest.<View>dialogView(room, R.id.df_become_member_label)).performClick();
            JsonObject ask = alice.next(15732769);
            assertEquals(100002, ask.get("fromIdx").getAsInt());
            assertEquals(1, ask.get("type").getAsInt());
            try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "/audio/agreejoinmember?status=1&fromuser=100001&userid=100002&zbidx=100001&type=1").openStream()) {
                in.readAllBytes();
            }
            runUntil(() -> happy.socket.RoomMessageHandler.getInstance().selfInfo.getMember() == 1 ? true : null);
            assertTrue(server.live.members.get(7001).contains(100002));
            AppDriver.screenshot(room, "j14-member.png");
        }
    }

    private static View dialogText(FragmentActivity activity, int text) {
        for (Dialog d : dialogs(activity.getSupportFragmentManager())) {
            View v = withText(d.getWindow().getDecorView(), activity.getString(text));
            if (v != null) return v;
        }
        return null;
    }

    /** The seat list: the RecyclerView whose adapter holds VoiceSeatInfo. */
    static RecyclerView seatList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData().isEmpty()
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData().get(0) instanceof VoiceSeatInfo) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = seatList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the action of the open dialog whose text is the given string. */
    static void clickAction(FragmentActivity activity, int text) {
        String label = activity.getString(text);
        View action = runUntil(() -> {
            for (Dialog d : dialogs(activity.getSupportFragmentManager())) {
                View v = withText(d.getWindow().getDecorView(), label);
                if (v != null) return v;
            }
            return null;
        });
        clickable(action).performClick();
    }

    /** The view of an open dialog fragment with the given id. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(FragmentActivity activity, int id) {
        for (Dialog d : dialogs(activity.getSupportFragmentManager())) {
            View v = d.getWindow().getDecorView().findViewById(id);
            if (v != null) return (V) v;
        }
        return null;
    }

    /** The first list of the app's adapters (BaseQuickAdapter) showing items under v. */
    static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter
                && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static java.util.List<Dialog> dialogs(FragmentManager fm) {
        java.util.List<Dialog> list = new java.util.ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) list.add(((DialogFragment) f).getDialog());
            if (f.isAdded()) list.addAll(dialogs(f.getChildFragmentManager()));
        }
        return list;
    }
}

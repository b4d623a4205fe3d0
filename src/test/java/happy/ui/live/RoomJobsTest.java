package happy.ui.live;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Crypto;
import stubserver.RoomClient;
import stubserver.RoomJobs;
import stubserver.State;
import stubserver.StubServer;

/**
 * The jobs inside a room, from the launcher as a viewer (Bob) does it, against stubs/server: the
 * Room tab, the "Live" list, a tap on a live video room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** Login, the Room tab's "Live" list, a tap on its first room: RoomActivity, entered on the server. */
    static ActivityController<RoomActivity> enterLiveRoom(String account, String password) {
        MainActivity main = AppDriver.login(account, password);
        main.findViewById(R.id.tab_room).performClick();
        TabLayout tabs = runUntil(() -> {
            TabLayout t = main.findViewById(R.id.tabTitle1);
            return t != null && t.getTabCount() > 2 ? t : null;
        });
        tabs.getTabAt(2).select();
        runUntil(() -> item(main.findViewById(R.id.home_vp), "Alice live")).performClick();
        Intent room = nextStarted();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        ActivityController<RoomActivity> controller = AppDriver.open(room);
        // the room asks to enter a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        return controller;
    }

    /** The list row (a RecyclerView child) showing the text. */
    static View item(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                View found = item(c, text);
                if (found != null) return v instanceof RecyclerView ? c : found;
            }
        }
        return v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
    }

    /** The text shows somewhere under the view. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Bob enters Alice's live room, Dave (a second client) is there already. */
    static RoomActivity bobInAliceRoom(RoomClient dave) throws Exception {
        dave.enter(8001);
        RoomActivity activity = enterLiveRoom("100002", "bob12345").get();
        runUntil(() -> room(8001).inside.containsKey(100002) ? true : null);
        return activity;
    }

    /** The chat dialog from the bottom bar: a tab (0 public chat, 2 all-room barrage), a line, send. */
    static void say(RoomActivity activity, int tab, String line) {
        activity.findViewById(R.id.room_talkBtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (tab > 0) {
            runUntil(() -> item(d.findViewById(R.id.indicatorView), activity.getString(R.string.all_barrage))).performClick();
        }
        ((EditText) d.findViewById(R.id.chat_txt_editTxt)).setText(line);
        d.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void chatInLiveRoom() throws Exception {
        RoomClient dave = new RoomClient(server, 100004);
        RoomActivity activity = bobInAliceRoom(dave);
        View chat = activity.findViewById(R.id.chatlist);
        say(activity, 0, "hello room");
        say(activity, 0, "second line");
        runUntil(() -> shows(chat, "hello room") && shows(chat, "second line") ? true : null);
        assertTrue(dave.texts(RoomJobs.CHAT).contains(Crypto.b64("second line")));
        say(activity, 0, "");
        assertEquals(activity.getString(R.string.speak_is_empty), AppDriver.toastText());
        long cash = server.state.users.get(100002).cash;
        say(activity, 2, "a barrage for all");
        runUntil(() -> dave.texts(RoomJobs.BARRAGE).contains("a barrage for all") ? true : null);
        assertEquals(cash - 5, server.state.users.get(100002).cash);
        AppDriver.screenshot(activity, "room-chat.png");
    }

    static State.Room room(int id) {
        return server.state.rooms.get(id);
    }

    @Test
    public void watchLiveRoom() {
        ActivityController<RoomActivity> controller = enterLiveRoom("100002", "bob12345");
        RoomActivity activity = controller.get();
        runUntil(() -> room(8001).inside.containsKey(100002) ? true : null);
        runUntil(() -> null, 2_000);
        AppDriver.screenshot(activity, "room-live.png");
        activity.findViewById(R.id.room_close).performClick();
        runUntil(() -> room(8001).inside.containsKey(100002) ? null : true);
        assertTrue(activity.isFinishing());
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
        return AppDriver.open(room);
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

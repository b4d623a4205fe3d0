package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertTrue;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J9: a live video room from the Room tab's "Live" list: entered on the server, the room on screen; the close button leaves it and the server drops the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomWatchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void watchLiveRoom() {
        RoomActivity activity = bobInAliceRoom();
        String welcome = "Welcome! Be kind in the room.";
        runUntil(() -> shows(activity.findViewById(R.id.chatlist), welcome) ? true : null);
        AppDriver.screenshot(activity, "room-live.png");
        activity.findViewById(R.id.room_close).performClick();
        runUntil(() -> room(8001).inside.containsKey(100002) ? null : true);
        assertTrue(activity.isFinishing());
    }
}

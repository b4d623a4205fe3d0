/*
 * Drives Bob from the home screen into a voice room, closes the room to its small window, then
 * steps the home activity back through restart, start and resume by hand and looks for the
 * floating window among the window manager's views. A tap on that window must start RoomActivity
 * again and leave RoomConfig.isSameFloatEnter at 1. The home lifecycle is driven manually because
 * the room runs under its own ActivityController rather than under the system.
 */
package happy.ui.live;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.ui.AppDriver;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J34: a voice room closed to its small window floats over the home screen when it comes back; a tap on the window returns to the room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomFloatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void floatingRoomWindow() {
        MainActivity home = AppDriver.login("100002", "bob12345");
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        tapRoom(home, 0, "Alice's lounge");
        // Pausing and stopping home here is what makes its later restart the return the small
        // window is shown on.
        android.callActivityOnPause(home);
        android.callActivityOnStop(home);
        ActivityController<RoomActivity> room = openRoom();
        // Waits until the server counts Bob (100002) inside room 7001, so the room has joined
        // before it is closed.
        runUntil(() -> room(7001).inside.containsKey(100002) ? true : null);
        // the close button offers the small window only once the room's info (its type) is in: shown with the room's IDX
        untilFrame(() -> "IDX:100001".contentEquals(((TextView) room.get().findViewById(R.id.liveIdTxt)).getText()) ? true : null);
        AppDriver.tap(room.get().findViewById(R.id.voice_room_close));
        // The collapse choice only appears after the close tap, so it is polled frame by frame.
        AppDriver.tap(untilFrame(() -> (View) room.get().findViewById(R.id.voice_exit_collaspe)));
        assertTrue(room.get().isFinishing());
        // The test's controller owns the room, so it must pause and destroy the finished room
        // itself.
        room.pause().destroy();
        android.callActivityOnRestart(home);
        android.callActivityOnStart(home);
        android.callActivityOnResume(home);
        View window = untilFrame(() -> {
            // The floating window is added straight to the window manager, outside home's view
            // tree, so it is found in the shadow's view list by its icon.
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
                if (v.findViewById(R.id.float_voice_iv) != null) return v;
            }
            return null;
        });
        AppDriver.screenshot(home, "room-float.png");
        AppDriver.screenshot(window, "room-float-window.png");
        AppDriver.tap(window.findViewById(R.id.float_voice_iv));
        assertEquals(RoomActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, RoomConfig.isSameFloatEnter);
    }
}

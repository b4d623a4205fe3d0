package happy.ui;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalveren.crystal.R;

import happy.ui.live.RoomActivity;
import happy.ui.live.StartingShowActivity;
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
 * J13: Alice, an anchor, opens a live from the Room tab: the app's permission dialog, no open room
 * on the server, the start screen; with a title she goes live and the server lists her live room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoLiveTest {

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
    public void aliceGoesLive() {
        MainActivity main = AppDriver.login("100001", "alice123");
        // allowed beforehand, as Robolectric answers no system permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver.tap(main.findViewById(R.id.tab_room));
        AppDriver.tap(runUntil(() -> {
            View open = main.findViewById(R.id.open_live);
            return open != null && open.getVisibility() == View.VISIBLE ? open : null;
        }));
        Dialog ask = runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null ? d : null;
        });
        AppDriver.tap(ask.findViewById(R.id.tv_ok));
        StartingShowActivity start = AppDriver.<StartingShowActivity>open(AppDriver.nextStarted(StartingShowActivity.class)).get();

        ((EditText) start.findViewById(R.id.startingshow_title)).setText("Alice sings");
        start.findViewById(R.id.wish_for_live).performClick(); // activity_startingshow (issue 31) gives it no size yet
        // Alice also takes 1v1 calls: the app asks which way this show goes; calls closed
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(start, com.welnetro.solo.R.id.solo_mode_normal)));
        AppDriver.nextStarted(RoomActivity.class);
        State.Room live = runUntil(() -> server.state.rooms.values().stream()
                .filter(r -> "Alice sings".equals(r.title)).findFirst().orElse(null));
        assertEquals(100001, live.anchor);
        assertEquals(10, live.privateType);
    }
}

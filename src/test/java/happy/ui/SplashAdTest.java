/*
 * Launches Start three times against one stub server to follow the splash ad. A login comes first,
 * after which the app writes the server's ad to the ADInformation file. The second Start reads
 * that file and shows the ad with its skip countdown, and the third taps the ad itself. Each Start
 * is destroyed and the started-intent queue drained, so nextStarted sees only the newest launch's
 * intent. Alice entering room 7001 beforehand makes her the live anchor that the room prompt
 * names.
 */
package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RoomClient;
import stubserver.StubServer;

/**
 * J1: the first start caches the server's splash ad; the next start shows it with its countdown and
 * skip leads home; a tap on the ad (type 1, a room) leads home, to the app's prompt for its live
 * anchor's room, and into that room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest {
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
    public void secondStartShowsTheAdThenSkipOrTapGoesToItsRoom() throws Exception {
        // MainActivity is finished at once; only the login is needed, so the ad gets fetched and
        // cached.
        AppDriver.login("100002", "bob12345").finish();
        // Alice (100001) enters room 7001, so the ad's room has its anchor live when the third
        // start reaches home.
        new RoomClient(server, 100001).enter(7001);
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ADInformation");
        // The file is written in the background; the second Start is built only once it exists.
        runUntil(() -> cache.exists() ? cache : null);

        ActivityController<Start> second = Robolectric.buildActivity(Start.class).setup();
        Button skip = second.get().findViewById(R.id.bt_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Waits until the skip button's text shows a 3 in its countdown.
        runUntil(() -> skip.getText().toString().contains("3") ? skip : null);
        AppDriver.screenshot(second.get(), "splash-ad.png");
        AppDriver.tap(skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Start finished itself; the controller destroys it as Android would, before the next
        // launch.
        second.pause().stop().destroy();
        AppDriver.drainStarted();

        ActivityController<Start> third = Robolectric.buildActivity(Start.class).setup();
        AppDriver.tap(third.get().findViewById(R.id.iv_ad_show));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        third.pause().stop().destroy();
        AppDriver.drainStarted();
        // MainActivity is built from the intent the ad tap started, so it gets whatever that tap
        // passed on.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // the ad's anchor, Alice, is in her room: the app's room prompt, then her room
        Dialog prompt = runUntil(() -> {
            // The prompt is taken to be the latest dialog that is showing and contains Alice's
            // name.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppDriver.findText(d.getWindow().getDecorView(), "Alice") != null ? d : null;
        });
        AppDriver.tap(AppDriver.withText(prompt.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.ok)));
        Intent room = nextStarted();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // RoomConfig.roomID is a static that already holds the ad's room before the room activity
        // opens.
        assertEquals(7001, RoomConfig.roomID);
        AppDriver.open(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100)); // the room asks to enter a second later
        // Bob (100002) shows up in the room's inside map only once the app's delayed enter request
        // has reached the server.
        runUntil(() -> server.state.rooms.get(7001).inside.containsKey(100002) ? true : null);
    }
}

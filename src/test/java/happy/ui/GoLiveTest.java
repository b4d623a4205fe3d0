package happy.ui;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.RoomClient;
import stubserver.RoomJobs;
import stubserver.State;
import stubserver.StubServer;

/**
 * J13: Alice, an anchor, opens a live from the Room tab: the app's permission dialog, no open room
 * on the server, the start screen; with a title she goes live and the server lists her live room.
 * In her room Dave sends gifts and Carol follows her; she ends the live and its end page counts them.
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
    public void aliceGoesLive() throws Exception {
        MainActivity main = AppDriver.login("100001", "alice123");
        // allowed beforehand, as Robolectric answers no system permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.tab_room).performClick();
        runUntil(() -> {
            View open = main.findViewById(R.id.open_live);
            return open != null && open.getVisibility() == View.VISIBLE ? open : null;
        }).performClick();
        Dialog ask = runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null ? d : null;
        });
        ask.findViewById(R.id.tv_ok).performClick();
        StartingShowActivity start = AppDriver.<StartingShowActivity>open(AppDriver.nextStarted(StartingShowActivity.class)).get();

        ((EditText) start.findViewById(R.id.startingshow_title)).setText("Alice sings");
        start.findViewById(R.id.wish_for_live).performClick();
        // Alice also takes 1v1 calls: the app asks which way this show goes; calls closed
        runUntil(() -> MyRoomTest.<View>dialogView(start, com.welnetro.solo.R.id.solo_mode_normal)).performClick();
        android.content.Intent roomIntent = AppDriver.nextStarted(RoomActivity.class);
        State.Room live = runUntil(() -> server.state.rooms.values().stream()
                .filter(r -> "Alice sings".equals(r.title)).findFirst().orElse(null));
        assertEquals(100001, live.anchor);
        assertEquals(10, live.privateType);

        // in her room Dave watches and sends three Hearts, Carol watches and follows her; Alice ends the live
        RoomActivity room = AppDriver.<RoomActivity>open(roomIntent).get();
        frames(() -> live.inside.containsKey(100001) ? true : null);
        RoomClient dave = new RoomClient(server, 100004), carol = new RoomClient(server, 100003);
        dave.enter(live.roomid);
        carol.enter(live.roomid);
        frames(() -> live.inside.containsKey(100004) && live.inside.containsKey(100003) ? true : null);
        byte[] hearts = new byte[76];
        ByteBuffer.wrap(hearts).order(ByteOrder.LITTLE_ENDIAN).putInt(12, 2).putInt(16, 100001).putInt(20, 3);
        dave.send(RoomJobs.GIFT, hearts);
        server.state.follow(100003, 100001, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.tap(room.findViewById(R.id.room_close));
        Dialog end = frames(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d != ask ? d : null;
        });
        AppDriver.tap(end.findViewById(R.id.tv_ok));
        TextView fans = frames(() -> room.findViewById(R.id.fans_number));
        frames(() -> "1".contentEquals(fans.getText()) ? true : null);
        assertEquals("3", ((TextView) room.findViewById(R.id.wawa_number)).getText().toString());
        assertEquals("30", ((TextView) room.findViewById(R.id.crystal_number)).getText().toString());
        assertEquals("2", ((TextView) room.findViewById(R.id.person_numbernew)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppDriver.screenshot(room, "j13-end-live.png");
    }

    /** Runs the main looper a frame at a time (the room's delayed steps) until the value shows. */
    private static <T> T frames(Supplier<T> value) {
        return runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return value.get();
        });
    }
}

package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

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

import java.time.Duration;

import stubserver.State;
import stubserver.StubServer;

/**
 * J13: Alice goes live from the Room tab: no open room, so the start screen; a title, go live; the
 * server opens her live room and her push reaches its RTMP listener; bob (on the socket) comes in
 * and sends a gift; at the end the summary shows him and his gift.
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = AppDriver.login("100001", "alice123");
        main.findViewById(R.id.tab_room).performClick();
        runUntil(() -> {
            View open = main.findViewById(R.id.open_live);
            return open != null && open.getVisibility() == View.VISIBLE ? open : null;
        }).performClick();
        Intent start = nextStarted(StartingShowActivity.class);
        StartingShowActivity show = AppDriver.<StartingShowActivity>open(start).get();
        ((EditText) show.findViewById(R.id.startingshow_title)).setText("Evening songs");
        show.findViewById(R.id.wish_for_live).performClick();
        Intent room = nextStarted(RoomActivity.class);
        State.Room live = null;
        for (State.Room r : server.state.rooms.values()) if (r.anchor == 100001 && r.privateType == 10) live = r;
        assertEquals("Evening songs", live.title);
        AppDriver.screenshot(show, "j13-start.png");

        // in her room the push runs to the server's RTMP listener; bob comes in and sends 3 hearts
        RoomActivity anchor = AppDriver.<RoomActivity>open(room).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        State.Room on = live;
        runUntil(() -> on.inside.containsKey(100001) ? true : null);
        String stream = String.valueOf(live.roomid);
        runUntil(() -> server.live.pushedBytes.getOrDefault(stream, 0L) > 0 ? true : null);
        try (RoomPeer bob = new RoomPeer(server, "100002", "bob12345")) {
            bob.enter(live.roomid, 100001, "bob12345");
            JsonObject gift = new JsonObject();
            gift.addProperty("tidx", "100001");
            gift.addProperty("itemidx", "2");
            gift.addProperty("itemnum", "3");
            bob.send(983044, gift);
            bob.next(983044);
            // the end: the summary counts bob and his 30 crystals
            anchor.findViewById(R.id.room_close).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog().<View>findViewById(R.id.tv_ok)).performClick();
            TextView crystals = runUntil(() -> {
                TextView t = anchor.findViewById(R.id.crystal_number);
                return t != null && "30".contentEquals(t.getText()) ? t : null;
            });
            assertEquals("1", ((TextView) anchor.findViewById(R.id.person_numbernew)).getText().toString());
        }
        AppDriver.screenshot(anchor, "j13-end.png");
    }
}

package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.BlockingCrashesTest.clickable;
import static happy.ui.BlockingCrashesTest.withText;
import static happy.ui.VoicePartyTest.clickAction;
import static happy.ui.VoicePartyTest.dialogView;
import static happy.ui.VoicePartyTest.seatList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalveren.crystal.R;

import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;
import stubserver.StubServer;

/**
 * J15: in Carol's multi-person video room (room type 3, free seats) Alice and bob take seats,
 * bob's through the apply dialog with the camera on; Alice leaves hers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPartyTest {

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
    public void twoTakeSeatsOneLeaves() throws Exception {
        try (RoomPeer alice = new RoomPeer(server, "100001", "alice123")) {
            alice.enter(7005, 100003, "alice123");
            JsonObject sit = new JsonObject();
            sit.addProperty("seat", "0");
            alice.send(983057, sit);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            MainActivity main = AppDriver.login("100002", "bob12345");
            main.findViewById(R.id.tab_room).performClick();
            View title = runUntil(() -> withText(main.getWindow().getDecorView(), "Carol's video party"));
            AppDriver.drainStarted();
            clickable(title).performClick();
            FragmentActivity room = AppDriver.<FragmentActivity>open(nextStarted(RoomActivity.class)).get();
            State.Room party = server.state.rooms.get(7005);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            RecyclerView seats = runUntil(() -> seatList(room.getWindow().getDecorView()));
            runUntil(() -> withText(seats, "Alice"));

            runUntil(() -> seats.findViewHolderForAdapterPosition(1)).itemView.performClick();
            clickAction(room, R.string.voice_room_up);
            runUntil(() -> VoicePartyTest.<View>dialogView(room, R.id.dialog_apply_mic)).performClick();
            runUntil(() -> Integer.valueOf(1).equals(party.seats.get(100002)) ? true : null);
            runUntil(() -> withText(seats, "Bob"));
            AppDriver.screenshot(room, "j15-two-seats.png");

            JsonObject down = new JsonObject();
            down.addProperty("ntid", "100001");
            alice.send(983058, down);
            runUntil(() -> withText(seats, "Alice") == null ? true : null);
            runUntil(() -> withText(seats, "Bob"));
        }
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.room;
import static happy.ui.live.RoomDriver.untilFrame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.VoicePartyTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.RoomClient;
import stubserver.State;

/**
 * J15: in Dave's multi-person video room (free seats) bob taps an empty video seat and, with the
 * microphone and the camera allowed, takes it: the server seats him and his seat shows him; a
 * second user who takes a seat shows on hers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPartyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void bobTakesAVideoSeat() throws Exception {
        RoomDriver.main = AppDriver.login("100002", "bob12345");
        RoomDriver.tapRoom(RoomDriver.main, 0, "Dave's video party");
        RoomActivity activity = RoomDriver.openRoom().get();
        runUntil(() -> room(7005).inside.containsKey(100002) ? true : null);

        View seat = untilFrame(() -> activity.findViewById(R.id.m_video_2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppDriver.tap(seat);
        runUntil(() -> Integer.valueOf(2).equals(room(7005).seats.get(100002)) ? true : null);
        untilFrame(() -> RoomDriver.shows(seat, "Bob") ? true : null);

        // Carol takes another seat: bob's room shows her there too
        RoomClient carol = RoomDriver.client(100003);
        carol.send(983041, VoicePartyTest.voice(new int[]{0, 7005}, "{\"pwd\":\"" + State.md5(RoomDriver.user(100003).pwd) + "\"}"));
        carol.send(983057, VoicePartyTest.voice(new int[0], "{\"seat\":3}"));
        View third = activity.findViewById(R.id.m_video_3);
        untilFrame(() -> RoomDriver.shows(third, "Carol") ? true : null);
        AppDriver.screenshot(activity, "j15-video-seat.png");
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.room;
import static happy.ui.live.RoomDriver.untilFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.curtain.lib.HollowInfo;
import com.zalveren.crystal.R;

import happy.dialog.RegisterGiftDF;
import happy.ui.AppDriver;
import happy.ui.VoicePartyTest;
import happy.ui.voice.df.WebViewDF;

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
 * J15: in Dave's multi-person video room (free seats), its guide first (bob is owed no register gift
 * nor first-recharge offer), bob taps an empty video seat and, with the
 * microphone and the camera allowed, takes it: the server seats him and his seat shows him; a
 * second user who takes a seat shows on hers. Alice's four-seat video chat (room type 2) shows four
 * seats, and bob takes a free one. A first visit shows the guide (a seat, then the action button).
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
        // the first visit's guide at once (bob, an older account who has bought coins: no register gift, no first-recharge offer):
        // a seat, Take a seat above it; then the action button (gone in a room of free seats); a tap a step
        View guide = untilFrame(AppDriver::guide);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RegisterGiftDF || f instanceof WebViewDF));
        assertSame(seat, ((HollowInfo) AppDriver.guideHints(guide).get(0).getTag()).targetView);
        AppDriver.screenshot("j15-guide.png", activity.getWindow().getDecorView(), guide.getRootView());
        AppDriver.tap(guide);
        AppDriver.tap(untilFrame(() -> AppDriver.guide() != guide ? AppDriver.guide() : null));
        assertNull(AppDriver.guide());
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
        // seated, his More panel has Beauty, Camera and Camera on/off: the last turns his camera off, and the room is told
        AppDriver.tap(activity.findViewById(R.id.room_moreBtn));
        View camera = RoomDriver.fragment(activity, happy.ui.part.df.PartMoreDF.class).requireView().findViewById(R.id.more_open_camera);
        AppDriver.screenshot(camera.getRootView(), "j15-more.png");
        AppDriver.tap(camera);
        runUntil(() -> carol.texts(983077).contains("\"ntidx\":\"100002\"") ? true : null);

        // Alice's four-seat video chat (room type 2): four seats, bob takes a free one
        activity.finish();
        RoomDriver.tapRoom(RoomDriver.main, 2, "Alice's video chat");
        RoomActivity chat = RoomDriver.openRoom().get();
        runUntil(() -> room(7006).inside.containsKey(100002) ? true : null);
        RecyclerView seats = untilFrame(() -> chat.findViewById(R.id.fragment_mutilpe_video_user_video_list));
        untilFrame(() -> seats.getChildCount() == 4 ? true : null);
        AppDriver.tap(seats.getChildAt(1));
        String up = chat.getString(R.string.voice_room_up);
        AppDriver.tap(untilFrame(() -> RoomDriver.item(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), up)));
        runUntil(() -> Integer.valueOf(1).equals(room(7006).seats.get(100002)) ? true : null);
        untilFrame(() -> RoomDriver.shows(seats.getChildAt(1), "Bob") ? true : null);
        assertEquals(4, seats.getAdapter().getItemCount());
        AppDriver.screenshot(chat, "j15-video-chat.png");
    }
}

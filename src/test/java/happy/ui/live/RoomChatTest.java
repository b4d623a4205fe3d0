package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Crypto;
import stubserver.RoomClient;
import stubserver.RoomJobs;

/** J10: two lines from the chat dialog reach the room's chat list and a second user in the room; an empty line is refused by the app; an all-room barrage reaches the room for the horn's price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void chatInLiveRoom() throws Exception {
        RoomClient dave = client(100004);
        dave.enter(8001);
        RoomActivity activity = bobInAliceRoom();
        View chat = activity.findViewById(R.id.chatlist);
        say(activity, 0, "hello room");
        say(activity, 0, "second line");
        runUntil(() -> shows(chat, "hello room") && shows(chat, "second line") ? true : null);
        assertTrue(dave.texts(RoomJobs.CHAT).contains(Crypto.b64("second line")));
        say(activity, 0, "");
        String empty = activity.getString(R.string.speak_is_empty);
        runUntil(() -> empty.equals(AppDriver.toastText()) ? true : null);
        long cash = user(100002).cash;
        say(activity, 2, "a barrage for all");
        runUntil(() -> dave.texts(RoomJobs.BARRAGE).contains("a barrage for all") ? true : null);
        assertEquals(cash - 5, user(100002).cash);
        AppDriver.screenshot(activity, "room-chat.png");
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import happy.entity.UserInformation;
import happy.socket.RoomMessageHandler;
import happy.ui.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import stubserver.RoomClient;
import stubserver.RoomJobs;
import stubserver.State;

/** J11: two gifts from the gift dialog: the balance falls on the server and in the room, a second user sees them; a gift above the balance opens the app's no-money dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomGiftTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void sendGiftsInLiveRoom() throws Exception {
        // Alice is in her room (a gift needs its anchor there), Dave watches
        RoomClient alice = client(100001), dave = client(100004);
        alice.enter(8001);
        dave.enter(8001);
        RoomActivity activity = bobInAliceRoom();
        State.User bob = user(100002);
        long cash = bob.cash, charm = user(100001).charm;
        Dialog gifts = giftDialog(activity);
        sendGift(gifts, "Rose");
        runUntil(() -> bob.cash == cash - 1 ? true : null);
        sendGift(gifts, "Heart");
        runUntil(() -> bob.cash == cash - 11 ? true : null);
        assertEquals(charm + 11, user(100001).charm);
        runUntil(() -> dave.texts(RoomJobs.GIFT_SHOW).contains("\"nItemIndex\":2") ? true : null);
        runUntil(() -> RoomMessageHandler.getInstance().getSelfInfo().m_nUserCash == cash - 11 ? true : null);
        // the balance the app keeps (the recharge dialogs show it) follows the server's coin refresh
        runUntil(() -> UserInformation.getInstance().getCrystal() == cash - 11 ? true : null);
        AppDriver.screenshot(activity, "room-gift.png");
        // a gift above the balance: refused on the server, the app's no-money dialog
        sendGift(gifts, "Rocket");
        runUntil(() -> noMoneyShown(activity));
        assertEquals(cash - 11, bob.cash);
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;

import com.zalveren.crystal.R;

import happy.dialog.GuardUserListDF;
import happy.entity.RoomConfig;
import happy.ui.AppDriver;
import happy.ui.live.controller.PrivateTalkController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;

/**
 * J31: the fans club's gift offers the club to a viewer outside it, joining takes its price on the server; the anchor
 * panel's guard list shows who guards her; the room tells Bob his little hearts for Alice, and a tap on the room gives her one more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomFansTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void fansClubAndGuards() throws Exception {
        RoomActivity activity = bobInAliceRoom();
        State.User bob = user(100002);
        runUntil(() -> PrivateTalkController.Companion.getCurrentLoveData().freenum == 3 ? true : null);
        assertEquals(100001, PrivateTalkController.Companion.getCurrentLoveData().freeAnchor);
        AppDriver.tap(activity.getSupportFragmentManager().findFragmentById(R.id.view_widgets).requireView());
        runUntil(() -> PrivateTalkController.Companion.getCurrentLoveData().freenum == 4 ? true : null);
        AppDriver.screenshot(activity, "room-hearts.png");
        long cash = bob.cash;
        sendGift(giftDialog(activity), "Fans badge");
        AppDriver.tap(fragment(activity, EnterFansDF.class).requireView().findViewById(R.id.fans_join));
        runUntil(() -> bob.cash == cash - 100 ? true : null);
        runUntil(() -> RoomConfig.fansGroupInfo.nRet == 1 ? true : null);
        AppDriver.tap(activity.findViewById(R.id.guard_go));
        GuardUserListDF guards = fragment(activity, GuardUserListDF.class);
        runUntil(() -> shows(guards.requireView(), "Dave") ? true : null);
    }
}

package happy.ui.main;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.NewLogin;
import happy.util.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;
import stubserver.StubServer;

/**
 * J4: "browse as a guest" logs in over the socket with a guest session the server gives (its id
 * then kept for the guest's next login), home lists the rooms, and the Me tab sends the
 * guest to login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestTest {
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
    public void guestBrowsesRoomsAndMeAsksForLogin() {
        NewLogin login = AppDriver.loginScreen().get();
        AppDriver.tap(login.findViewById(R.id.guest_enter));
        MainActivity main = AppDriver.<MainActivity>open(nextStarted(MainActivity.class)).get();

        State.User guest = server.state.users.get(UserSession.userId);
        assertTrue(guest.nick.startsWith("Guest"));
        assertTrue(server.state.tokens.containsValue(guest.idx));
        assertEquals(String.valueOf(guest.idx), UserSession.userIdText);
        runUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.screenshot(main, "guest-home.png");

        AppDriver.drainStarted();
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        assertEquals(NewLogin.class.getName(), nextStarted().getComponent().getClassName());
    }
}

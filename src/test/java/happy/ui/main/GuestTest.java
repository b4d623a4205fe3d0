package happy.ui.main;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.NewLogin;
import happy.util.UserSession;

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
 * J4: "browse as a guest" logs in over the socket with a guest session the server gives (its id
 * then kept for the guest's next login), home lists the rooms (home, not the new-user profile
 * page, also when the WebSocket's login answer comes first), and the Me tab sends the guest to login.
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
    public void guestBrowsesRoomsAndMeAsksForLogin() throws Exception {
        NewLogin login = AppDriver.loginScreen().get();
        AppDriver.drainStarted();
        // a guest's first login makes him new (LoginCount 1); set ahead, as the WebSocket's answer may
        // come before the login reply's handler sets it
        happy.entity.UserInformation.getInstance().isNewUser = true;
        AppDriver.tap(login.findViewById(R.id.guest_enter));
        // the WebSocket's login success (on its own thread) answers first: the main looper, which
        // takes the login reply's event (66119), is held until a screen is started
        for (int i = 0; i < 600 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) Thread.sleep(50);
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        runUntil(() -> null, 1_000);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName()); // no new-user profile page
        }
        MainActivity main = AppDriver.<MainActivity>open(home).get();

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

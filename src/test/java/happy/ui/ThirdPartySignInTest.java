package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalveren.crystal.R;

import happy.util.prefs.UserPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J3: none of the six third-party sign-ins can be had here; each ends with the app's own message and no
 * signed-in user: WeChat (not installed), Snap (the token grant fails), TikTok (its cancel comes back
 * as the redirect to the login screen), LINE, Google and Facebook (their sign-in screens answer with
 * no result).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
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
    public void eachSignInEndsWithTheAppsMessageAndNoUser() {
        int users = server.state.users.size();
        ActivityController<NewLogin> controller = AppDriver.loginScreen();
        NewLogin login = controller.get();
        String failed = login.getString(R.string.authorize_fail);

        tap(login, R.id.abroad_weixin_login_linear, login.getString(R.string.login_fail_wx), () -> { });
        tap(login, R.id.abroad_snap_login, failed, () -> { });
        tap(login, R.id.abroad_kitkok_login, failed, () -> controller.newIntent(nextStarted(NewLogin.class)));
        for (int button : new int[]{R.id.abroad_line_login_linear, R.id.abroad_google_login_linear, R.id.abroad_facebook_login_linear}) {
            tap(login, button, failed, () -> {
                ShadowActivity.IntentForResult asked = runUntil(() -> shadowOf(login).getNextStartedActivityForResult());
                shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
            });
        }
        assertEquals(users, server.state.users.size());
        assertTrue(UserPrefs.getIndexInt() <= 0);
    }

    /** Taps a sign-in, answers as its platform does, and waits for the app's message. */
    private static void tap(NewLogin login, int button, String message, Runnable platform) {
        int shown = ShadowToast.shownToastCount();
        AppDriver.drainStarted();
        AppDriver.tap(login.findViewById(button));
        platform.run();
        runUntil(() -> ShadowToast.shownToastCount() > shown && message.equals(AppDriver.toastText()) ? true : null);
    }
}

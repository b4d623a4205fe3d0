package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.AppDriver.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.zalveren.crystal.R;

import happy.ui.login.RegisterUpdateInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J2: a phone number the server doesn't know opens the register panel; the SMS code the server
 * issued and a password register it (a too-short code is refused first), and the new account logs
 * in at once, to the new user's profile screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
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
    public void newPhoneRegistersWithTheSmsCodeAndLogsIn() {
        NewLogin login = AppDriver.loginScreen().get();
        AppDriver.tap(login.findViewById(R.id.abroad_phone_login_linear));
        ((EditText) login.findViewById(R.id.login_main_phoneExt)).setText("5550123");
        ((EditText) login.findViewById(R.id.phone_PWExt)).setText("newpass1");
        AppDriver.tap(login.findViewById(R.id.phone_goBtn));
        View panel = runUntil(() -> login.findViewById(R.id.register_goBtn));
        runUntil(() -> panel.isShown() ? panel : null);

        AppDriver.tap(login.findViewById(R.id.get_code));
        String code = runUntil(() -> {
            synchronized (server.state) {
                return server.state.smsCodes.get("5550123");
            }
        });
        ((EditText) login.findViewById(R.id.register_codeExt)).setText("12");
        ((EditText) login.findViewById(R.id.register_PWExt)).setText("newpass1");
        AppDriver.tap(panel);
        String tooShort = login.getString(R.string.register_code_fail1);
        runUntil(() -> tooShort.equals(toastText()) ? tooShort : null);
        AppDriver.screenshot(login, "register-panel.png");

        ((EditText) login.findViewById(R.id.register_codeExt)).setText(code);
        AppDriver.tap(panel);
        assertEquals(RegisterUpdateInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(server.state.userByPhone("5550123"));
    }
}

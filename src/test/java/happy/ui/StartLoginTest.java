package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * The start as Android runs it (AppStatus from the manifest, then Start) against stubs/server: with
 * no saved account Start leads to NewLogin; a wrong password is refused with the app's message, the
 * right one leads to MainActivity; a new Start then logs the saved account in by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLoginTest {

    private static StubServer server;
    private static Thread.UncaughtExceptionHandler jvmHandler;

    @BeforeClass
    public static void startServer() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = StubServer.start(0);
        // Read by UrlBuilder2 when the app's classes load, which is after this.
        System.setProperty("crystal.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.setProperty("crystal.server", "http://127.0.0.1:9");
        server.stop();
        // The app's crash reporter took over the JVM-wide handler and ends the process on any
        // uncaught exception; the tests that follow run in this same JVM.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void startLogsInThroughLoginThenByItself() {
        // A device on Wi-Fi, as a phone reports it (Robolectric's default network has no type name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);

        ActivityController<Start> startController = Robolectric.buildActivity(Start.class).setup();
        Intent next = runUntil(() -> shadowOf(startController.get()).getNextStartedActivity());
        assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
        // Start finished itself; Android then destroys it.
        startController.pause().stop().destroy();

        ActivityController<NewLogin> loginController = Robolectric.buildActivity(NewLogin.class, next).setup();
        NewLogin login = loginController.get();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        login.findViewById(R.id.shuijing_login_linear).performClick();
        ((EditText) login.findViewById(R.id.shuijing_NBExt)).setText("100002");
        ((EditText) login.findViewById(R.id.shuijing_PWExt)).setText("wrong-pass");
        login.findViewById(R.id.shuijing_goBtn).performClick();
        String refused = login.getString(R.string.login_error1);
        runUntil(() -> refused.equals(toastText()) ? refused : null);

        ((EditText) login.findViewById(R.id.shuijing_PWExt)).setText("bob12345");
        login.findViewById(R.id.shuijing_goBtn).performClick();
        Intent home = runUntil(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        loginController.pause().stop().destroy();

        ActivityController<Start> againController = Robolectric.buildActivity(Start.class).setup();
        Intent auto = runUntil(() -> shadowOf(againController.get()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), auto.getComponent().getClassName());
        againController.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, auto).setup().get();
        runUntil(() -> null, 2_000);
        System.out.println("start reached " + main.getClass().getName());
        screenshot(main, new File("target/start-screen.png"));
    }

    /** The app's toasts carry their text in their own view (ToastUtil's toast_xml). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.welnetro.solo.R.id.toast_txt)).getText().toString();
    }

    /** Draws the activity's window into a PNG (the README's start command shows it). */
    private static void screenshot(Activity activity, File file) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    /** Runs the main looper, with short real sleeps for the socket and HTTP threads, until a value shows. */
    private static <T> T runUntil(Supplier<T> value) {
        T v = runUntil(value, 20_000);
        assertNotNull("nothing within 20 s", v);
        return v;
    }

    private static <T> T runUntil(Supplier<T> value, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return value.get();
    }
}

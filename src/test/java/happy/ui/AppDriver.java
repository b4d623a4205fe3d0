package happy.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Drives the app as its user does, under Robolectric, against stubs/server on loopback: the server
 * for a test class (each test class runs in a JVM of its own), the start from the launcher, login,
 * the started-intent list, the main looper with short real sleeps, toasts and screenshots.
 */
public final class AppDriver {

    private static StubServer server;
    private static Thread.UncaughtExceptionHandler jvmHandler;

    private AppDriver() {
    }

    /** Starts the server on free ports and points the app at it; call before any app class loads (@BeforeClass). */
    public static StubServer startServer() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = StubServer.start(0);
        System.setProperty("crystal.server", server.baseUrl());
        return server;
    }

    public static void stopServer() throws Exception {
        System.setProperty("crystal.server", "http://127.0.0.1:9");
        server.stop();
        giveBackHandler();
    }

    /** The app's crash reporter takes the JVM-wide handler and ends the process: a crash shows as a failure instead. */
    public static void giveBackHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** A device on Wi-Fi, as a phone reports it (Robolectric's default network has no type name). */
    public static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Android hands a new network receiver the sticky connectivity broadcast at once.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The next activity the app started (the list is one for the whole app), within 30 s. */
    public static Intent nextStarted() {
        return runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The next started activity of that class, within 30 s. Start may ask for the same screen more
     * than once, so requests for other screens met on the way (and pages of the system, such as the
     * overlay-permission settings MainActivity may open) are dropped (and printed).
     */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        return runUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && (i.getComponent() == null || !screen.getName().equals(i.getComponent().getClassName()))) {
                System.out.println("dropped a start of " + i);
                return null;
            }
            return i;
        });
    }

    /** Forgets the activities started so far. */
    public static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> open(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher with no saved account: Start, then the NewLogin it leads to. */
    public static ActivityController<NewLogin> loginScreen() {
        wifi();
        giveBackHandler();
        ActivityController<Start> start = Robolectric.buildActivity(Start.class).setup();
        Intent next = nextStarted(NewLogin.class);
        start.pause().stop().destroy();
        drainStarted();
        return Robolectric.buildActivity(NewLogin.class, next).setup();
    }

    /** From the launcher with no saved account: Start, NewLogin, the account and password, MainActivity. */
    public static MainActivity login(String account, String password) {
        NewLogin login = loginScreen().get();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        AppDriver.tap(login.findViewById(R.id.abroad_account_login_linear));
        ((EditText) login.findViewById(R.id.shuijing_NBExt)).setText(account);
        ((EditText) login.findViewById(R.id.shuijing_PWExt)).setText(password);
        AppDriver.tap(login.findViewById(R.id.shuijing_goBtn));
        Intent home = nextStarted(MainActivity.class);
        drainStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        runUntil(() -> null, 1_000);
        return main;
    }

    /** Taps v as a user can: refused when v isn't shown or has no size (performClick checks neither). */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle(); // the screen is drawn before a user taps it
        String name = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** The gift dialog takes one tap in 500 ms of real time (Utility.checkThrottle; the app's class reads the JVM's clock): wait that out. */
    public static void pastThrottle() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The shown TextView under v whose text is that, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** v or the nearest parent that takes clicks (a list row). */
    public static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** The app's toasts carry their text in their own view (ToastUtil's toast_xml), or are plain. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(com.welnetro.solo.R.id.toast_txt);
            if (text != null) return text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first TextView under root whose text contains part, or null. */
    public static TextView findText(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The guide on screen (Curtain's overlay): its top layer, guide_top with Skip, or null. */
    public static View guide() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View skip = d.isShowing() ? d.findViewById(R.id.guide_skip) : null;
            if (skip != null) return (View) skip.getParent();
        }
        return null;
    }

    /** The guide's hints (the decors beside its highlighted controls), each shown with a size, on screen, just above or below its control. */
    public static java.util.List<View> guideHints(View guide) {
        ViewGroup layers = (ViewGroup) guide.getParent();
        java.util.List<View> hints = new java.util.ArrayList<>();
        for (int i = 1; i < layers.getChildCount() - 1; i++) { // the curtain below, the top layer above
            View hint = layers.getChildAt(i);
            View control = ((com.qw.curtain.lib.HollowInfo) hint.getTag()).targetView;
            int[] c = new int[2], h = new int[2];
            control.getLocationOnScreen(c);
            hint.getLocationOnScreen(h);
            assertTrue("a hint shown with a size", hint.isShown() && hint.getWidth() > 0 && hint.getHeight() > 0);
            assertTrue("a hint on screen", h[0] >= 0 && h[1] >= 0 && h[0] + hint.getWidth() <= layers.getWidth() && h[1] + hint.getHeight() <= layers.getHeight());
            assertTrue("a hint beside its control", h[0] < c[0] + control.getWidth() && c[0] < h[0] + hint.getWidth()
                    && (h[1] + hint.getHeight() == c[1] || h[1] == c[1] + control.getHeight()));
            hints.add(hint);
        }
        return hints;
    }

    /** Draws windows (an activity's, the dialogs over it) one over another into a PNG under target/. */
    public static void screenshot(String name, View... windows) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(windows[0].getWidth(), 1), Math.max(windows[0].getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (View w : windows) w.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    /** Draws the activity's window into a PNG under target/. */
    public static void screenshot(Activity activity, String name) {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's view (a dialog's) into a PNG under target/. */
    public static void screenshot(View root, String name) {
        screenshot(name, root);
    }

    /** Runs the main looper, with short real sleeps for the socket and HTTP threads, until a value shows (30 s). */
    public static <T> T runUntil(Supplier<T> value) {
        T v = runUntil(value, 30_000);
        assertNotNull("nothing within 30 s", v);
        return v;
    }

    public static <T> T runUntil(Supplier<T> value, long millis) {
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

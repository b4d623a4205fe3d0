package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J1: the first start caches the server's splash ad; the next start shows it with its countdown and
 * skip leads home; a tap on the ad (type 1, a room) leads home and on to its anchor's room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void secondStartShowsTheAdThenSkipOrTapGoesHome() {
        AppDriver.login("100002", "bob12345").finish();
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ADInformation");
        runUntil(() -> cache.exists() ? cache : null);

        ActivityController<Start> second = Robolectric.buildActivity(Start.class).setup();
        Button skip = second.get().findViewById(R.id.bt_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        runUntil(() -> skip.getText().toString().contains("3") ? skip : null);
        AppDriver.screenshot(second.get(), "splash-ad.png");
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        second.pause().stop().destroy();
        AppDriver.drainStarted();

        ActivityController<Start> third = Robolectric.buildActivity(Start.class).setup();
        third.get().findViewById(R.id.iv_ad_show).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        third.pause().stop().destroy();
        AppDriver.drainStarted();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // the ad's room: its anchor is offline, so the app's own offline dialog
        Dialog dialog = runUntil(() -> ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }
}

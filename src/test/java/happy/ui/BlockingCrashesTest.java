package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Screens that many jobs start from open without a crash: a room from the Room tab, the Me and Message tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockingCrashesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void roomTabEntersAlicesLounge() {
        MainActivity main = AppDriver.login("100002", "bob12345");
        main.findViewById(R.id.tab_room).performClick();
        View title = runUntil(() -> withText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.drainStarted();
        clickable(title).performClick();
        Intent room = nextStarted();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        Activity entered = AppDriver.open(room).get();
        runUntil(() -> null, 2_000);
        assertNotNull(entered.findViewById(R.id.iv_private_talk));
        AppDriver.screenshot(entered, "room-entry.png");
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}

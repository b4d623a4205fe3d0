package happy.ui;

import static happy.ui.AppDriver.findText;
import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * J33: a sjlive20://live?idx= link opens through Start to home, then to the anchor's room: the
 * app's room prompt for a live anchor, its offline dialog for one who is not live.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {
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
    public void linkOpensTheLiveRoomOrTheOfflineDialog() {
        AppDriver.login("100002", "bob12345").finish();
        synchronized (server.state) {
            server.state.rooms.get(7001).inside.put(100001, false); // Alice broadcasts in her room
        }
        Dialog live = follow("sjlive20://live?idx=100001");
        runUntil(() -> findText(live.getWindow().getDecorView(), "Alice"));
        live.dismiss();

        Dialog offline = follow("sjlive20://live?idx=100003");
        runUntil(() -> findText(offline.getWindow().getDecorView(), "Carol"));
    }

    /** The link as the browser hands it over, through SharePageStartActivity and Start to home; the dialog home shows. */
    private static Dialog follow(String link) {
        AppDriver.drainStarted();
        Dialog before = ShadowDialog.getLatestDialog();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SharePageStartActivity.class, view).setup();
        Intent next = nextStarted();
        while (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            assertEquals(Start.class.getName(), next.getComponent().getClassName());
            AppDriver.open(next);
            next = nextStarted();
        }
        AppDriver.open(next);
        return runUntil(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
    }
}

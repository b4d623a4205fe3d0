package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J30: the home game button opens the game centre the server's base config names (not the
 * fallback written in the code), in the app's web screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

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
    public void homeGameOpensTheServersGameCentre() {
        MainActivity main = AppDriver.login("100002", "bob12345");
        main.findViewById(R.id.tab_homepageBtn).performClick();
        runUntil(() -> main.<View>findViewById(R.id.home_game)).performClick();
        Intent web = nextStarted(WebViewBannerActivity.class);
        String centre = server.baseUrl() + "/Live/Panels/GameCenterNew/index.aspx?sjchannel=4&keepScreen=true&";
        assertEquals(centre, web.getStringExtra("weburl"));
        WebViewBannerActivity page = AppDriver.<WebViewBannerActivity>open(web).get();
        WebView view = runUntil(() -> findWebView(page.getWindow().getDecorView()));
        runUntil(() -> shadowOf(view).getLastLoadedUrl());
        assertEquals(true, shadowOf(view).getLastLoadedUrl().startsWith(centre));
        AppDriver.screenshot(page, "j30-game-centre.png");
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}

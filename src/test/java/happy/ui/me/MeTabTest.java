package happy.ui.me;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.main.MainActivity;
import happy.util.prefs.UserPrefs;
import happy.ui.voice.df.SignDialogHelper;
import happy.ui.voice.df.WebViewDF;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J21: the Me tab shows bob from the server, its daily sign-in follows the server's record, its
 * banners and menu come from the server, and each entry opens its server page with bob's id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** A page as a browser gets it: GET (or POST a form) without the part after '#'. */
    static String fetch(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("#.*", "")).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The URL the screen an intent opens loads into its web view. */
    static String openedUrl(Intent intent) {
        Activity page = AppDriver.open(intent).get();
        String url = runUntil(() -> shadowOf(findWeb(page.getWindow().getDecorView())).getLastLoadedUrl());
        AppDriver.screenshot(page, "web-" + page.getClass().getSimpleName() + ".png");
        return url;
    }

    @Test
    public void meTabShowsBobSignsInAndOpensPages() throws Exception {
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        runUntil(() -> "Bob".contentEquals(((TextView) main.findViewById(com.welnetro.solo.R.id.nickname)).getText()) ? 1 : null);
        assertEquals("ID:100002", ((TextView) main.findViewById(R.id.my_idx)).getText().toString());
        assertEquals("8", ((TextView) main.findViewById(R.id.txt_level)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.txt_attention)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.txt_fans)).getText().toString());

        // banners and menu grid from the server
        LinearLayout banners = main.findViewById(R.id.list_active);
        runUntil(() -> banners.getChildCount() == 2 ? 1 : null);
        assertEquals("Weekly star", ((TextView) banners.getChildAt(0).findViewById(R.id.text)).getText().toString());
        RecyclerView grid = main.findViewById(R.id.me_grid_ry);
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3 ? 1 : null);
        // the first visit's guide: Recharge and My points, each with its hint beside it; a tap anywhere ends it
        View guide = runUntil(AppDriver::guide);
        assertEquals(2, AppDriver.guideHints(guide).size());
        AppDriver.screenshot("me-guide.png", main.getWindow().getDecorView(), guide.getRootView());
        AppDriver.tap(guide);
        assertNull(AppDriver.guide());

        // not signed in today: the red dot shows; the sign page's form records it
        View dot = main.findViewById(R.id.lc_sign_red);
        runUntil(() -> dot.getVisibility() == View.VISIBLE ? 1 : null);
        AppDriver.screenshot(main, "me-tab.png");
        AppDriver.tap(main.findViewById(R.id.lc_sign));
        WebViewDF sign = runUntil(() -> (WebViewDF) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebViewDF).findFirst().orElse(null));
        String signUrl = runUntil(() -> sign.getView() == null ? null : shadowOf(findWeb(sign.getView())).getLastLoadedUrl());
        assertTrue(signUrl, signUrl.contains("#/signIn") && signUrl.contains("useridx=100002"));
        assertTrue(fetch(signUrl, null).contains("<form"));
        assertTrue(fetch(signUrl, "act=sign&useridx=100002").contains("Signed in today"));
        AtomicReference<Boolean> signed = new AtomicReference<>();
        new SignDialogHelper().fetchSignStatus(signed::set);
        assertTrue(runUntil(signed::get));

        // each entry opens its page with bob's id, and the server answers it
        int[] entries = {R.id.mall, R.id.secret_box, R.id.tip_level, R.id.my_go_vip, R.id.my_go_task, R.id.ly_contact_us,
                R.id.ly_family, R.id.ly_mypack, R.id.ly_score, R.id.ly_fans_guard};
        for (int id : entries) {
            AppDriver.drainStarted();
            AppDriver.tap(main.findViewById(id));
            String url = openedUrl(nextStarted());
            // bob by his id, or by his key (the login token)
            assertTrue(url, url.contains("=100002") || url.contains("key=" + UserPrefs.getToken()));
            String page = fetch(url, null);
            assertTrue(page, page.contains("<h1>" + new URL(url).getPath() + "</h1>"));
        }
        AppDriver.drainStarted();
        AppDriver.tap(banners.getChildAt(1));
        String url = openedUrl(nextStarted());
        assertTrue(fetch(url, null).contains("User: Bob (100002)"));
    }
}

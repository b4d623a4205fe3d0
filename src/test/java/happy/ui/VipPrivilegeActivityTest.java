/*
 * Checks that VipPrivilegeActivity loads the URL from its "tipurl" extra into its web view with
 * JavaScript on. It runs on a plain Application, so the manifest's application class is not
 * started, and it needs no stub server.
 */
package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zalveren.crystal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * VIP privilege page: the activity opens the page it is given in its web view, with
 * JavaScript on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipPrivilegeActivityTest {

    @Test
    public void opensGivenPage() {
        // A local asset URL, so the load needs no network.
        String url = "file:///android_asset/vip.html";
        Intent intent = new Intent().putExtra("tipurl", url);
        VipPrivilegeActivity activity =
                Robolectric.buildActivity(VipPrivilegeActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records the last URL given to the web view, which is checked here.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}

package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.AppDriver.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as Android runs it (AppStatus from the manifest, then Start) against stubs/server: with
 * no saved account Start leads to NewLogin; a wrong password is refused with the app's message, the
 * right one leads to MainActivity; a new Start then logs the saved account in by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void startLogsInThroughLoginThenByItself() {
        AppDriver.wifi();
        ActivityController<Start> startController = Robolectric.buildActivity(Start.class).setup();
        Intent next = nextStarted();
        assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
        // Start finished itself; Android then destroys it.
        startController.pause().stop().destroy();
        AppDriver.drainStarted();

        ActivityController<NewLogin> loginController = Robolectric.buildActivity(NewLogin.class, next).setup();
        NewLogin login = loginController.get();
        AppDriver.screenshot(login, "start-login.png");
        AppDriver.tap(login.findViewById(R.id.close)); // on a first start, once: the app asks for a second tap to exit
        assertEquals(login.getString(R.string.exit_tips), runUntil(() -> toastText()));
        // the agreement row lies below the sign-in buttons: scrolled to, its privacy policy opens the policy page
        View policy = login.findViewById(R.id.user_private);
        ((ScrollView) policy.getParent().getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        AppDriver.screenshot(login, "start-login-agreement.png");
        AppDriver.tap(policy);
        Intent policyPage = nextStarted(WebViewActivity.class);
        assertEquals(login.getString(R.string.string_policy_protocol), policyPage.getStringExtra("webtitle"));
        // on the policy page a link to another host opens in the browser, away from the page's bridges;
        // a link on the page's own host stays in the page
        ActivityController<WebViewActivity> pageController = AppDriver.open(policyPage);
        WebView web = pageController.get().findViewById(R.id.webview_content);
        String own = Uri.parse(shadowOf(web).getLastLoadedUrl()).buildUpon().path("/more.html").build().toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html");
        assertEquals("https://elsewhere.example/page.html", AppDriver.nextStarted().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        pageController.pause().stop().destroy();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        AppDriver.tap(login.findViewById(R.id.abroad_account_login_linear));
        // the account panel's Back closes it, back to the sign-in buttons
        View back = login.findViewById(R.id.shuijing_back_Btn);
        runUntil(() -> back.getWidth() > 0 ? back : null); // laid out before the screenshot
        assertNotNull(AppDriver.withText((View) back.getParent(), login.getString(R.string.back)));
        AppDriver.screenshot(login, "start-account-login.png");
        AppDriver.tap(back);
        assertFalse(back.isShown());
        AppDriver.tap(login.findViewById(R.id.abroad_account_login_linear));
        ((EditText) login.findViewById(R.id.shuijing_NBExt)).setText("100002");
        ((EditText) login.findViewById(R.id.shuijing_PWExt)).setText("wrong-pass");
        AppDriver.tap(login.findViewById(R.id.shuijing_goBtn));
        String refused = login.getString(R.string.login_error1);
        runUntil(() -> refused.equals(toastText()) ? refused : null);

        ((EditText) login.findViewById(R.id.shuijing_PWExt)).setText("bob12345");
        AppDriver.tap(login.findViewById(R.id.shuijing_goBtn));
        Intent home = nextStarted(MainActivity.class);
        loginController.pause().stop().destroy();
        AppDriver.drainStarted();

        ActivityController<Start> againController = Robolectric.buildActivity(Start.class).setup();
        Intent auto = nextStarted(MainActivity.class);
        againController.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, auto).setup().get();
        runUntil(() -> null, 2_000);
        System.out.println("start reached " + main.getClass().getName());
        AppDriver.screenshot(main, "start-screen.png");
    }
}

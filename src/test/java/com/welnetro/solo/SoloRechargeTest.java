package com.welnetro.solo;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import happy.jsinterface.JsBridge;
import happy.ui.AppDriver;
import happy.ui.main.MainActivity;
import happy.ui.recharge.RechargeH5Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * J20: Me tab -> recharge: the page the server makes from its products; each product's button calls
 * the app's bridge; Play Billing is not available here, the app says so, no purchase starts and the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloRechargeTest {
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
    public void twoProductsTriedTheBalanceStays() throws Exception {
        MainActivity main = AppDriver.login("100002", "bob12345");
        main.findViewById(com.zalveren.crystal.R.id.tab_personinfoBtn).performClick();
        View recharge = runUntil(() -> main.findViewById(com.zalveren.crystal.R.id.ly_recharge));
        recharge.performClick();
        ActivityController<RechargeH5Activity> pay = AppDriver.open(AppDriver.nextStarted(RechargeH5Activity.class));
        WebView web = pay.get().findViewById(com.zalveren.crystal.R.id.webview_content);
        String url = runUntil(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.contains("/OverseasPay/GoPayPage?userId=100002"));

        // The page as the WebView gets it; its buttons call jsAndroid.GoGooglePay(amount, 'product').
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object bridge = shadowOf(web).getJavascriptInterface("jsAndroid");
        Matcher button = Pattern.compile("jsAndroid\\.GoGooglePay\\((\\d+),'([^']+)'\\)").matcher(page);
        int tried = 0;
        // Play Billing is not on this device: the app says so when the page opens.
        String noBilling = "請檢查是否有Google服務，或者是否有要更新Google服務";
        runUntil(() -> noBilling.equals(AppDriver.toastText()) ? true : null);
        while (button.find()) {
            ShadowToast.reset();
            ((JsBridge) bridge).GoGooglePay(Integer.parseInt(button.group(1)), button.group(2));
            SoloListTest.settle();
            runUntil(() -> null, 1_000);
            assertEquals(null, AppDriver.toastText());
            assertEquals(300, server.state.users.get(100002).cash);
            tried++;
        }
        assertEquals(2, tried);
        AppDriver.screenshot(pay.get(), "solo-recharge.png");
        assertEquals(300, server.state.users.get(100002).cash);
    }
}

package com.welnetro.solo;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import happy.jsinterface.JsBridge;
import happy.ui.AppDriver;
import happy.ui.live.RoomActivity;
import happy.ui.recharge.GoogleRechargeDF;
import happy.ui.voice.df.WebViewDF;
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
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * J20: Me tab -> recharge: the page the server makes from its products; each product's button calls
 * the app's bridge; Play Billing is not available here, the app says so, no purchase starts and the balance stays.
 * In a room, a game's page opens the app's recharge dialog (GoogleRechargeDF) with the same products; a purchase
 * attempt ends the same way.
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
        AppDriver.tap(main.findViewById(com.zalveren.crystal.R.id.tab_personinfoBtn));
        View recharge = runUntil(() -> main.findViewById(com.zalveren.crystal.R.id.ly_recharge));
        AppDriver.tap(recharge);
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
        pay.get().finish();

        // In a room, a game's page asks for the app's recharge dialog (android.goPay()): the
        // products from the pay host's GetConfig; the second one chosen and bought. Billing stays
        // unavailable: the app says so, no purchase is uploaded and the balance stays.
        AppDriver.drainStarted();
        AppDriver.tap(main.findViewById(com.zalveren.crystal.R.id.tab_room));
        View title = runUntil(() -> AppDriver.withText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.tap(AppDriver.clickable(title));
        FragmentActivity room = AppDriver.<FragmentActivity>open(AppDriver.nextStarted(RoomActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> server.state.rooms.get(7001).inside.containsKey(100002) ? true : null);
        AppDriver.tap(room.findViewById(com.zalveren.crystal.R.id.room_moreBtn));
        AppDriver.tap(runUntil(() -> SoloRechargeTest.<View>dialogView(room, com.zalveren.crystal.R.id.more_game)));
        RecyclerView games = runUntil(() -> {
            RecyclerView list = dialogView(room, com.zalveren.crystal.R.id.rv_game);
            return list != null && list.getChildCount() > 0 ? list : null;
        });
        AppDriver.tap(games.getChildAt(0));
        WebViewDF game = runUntil(() -> fragment(room, WebViewDF.class));
        WebView gameWeb = runUntil(() -> game.getDialog() == null ? null : findWebView(game.getDialog().getWindow().getDecorView()));
        ShadowToast.reset();
        ((JsBridge) shadowOf(gameWeb).getJavascriptInterface("android")).goPay();
        runUntil(() -> fragment(room, GoogleRechargeDF.class));
        RecyclerView items = runUntil(() -> {
            RecyclerView list = dialogView(room, com.zalveren.crystal.R.id.pay_list);
            return list != null && list.getChildCount() == 2 ? list : null;
        });
        assertEquals("600", ((TextView) items.getChildAt(1).findViewById(com.zalveren.crystal.R.id.recharge_opt_content)).getText().toString());
        runUntil(() -> noBilling.equals(AppDriver.toastText()) ? true : null);
        AppDriver.tap(items.getChildAt(1));
        ShadowToast.reset();
        AppDriver.tap(SoloRechargeTest.<View>dialogView(room, com.zalveren.crystal.R.id.doPay));
        SoloListTest.settle();
        runUntil(() -> null, 1_000);
        assertEquals(null, AppDriver.toastText()); // the item has its product id: no "no pay item"
        assertEquals("300", SoloRechargeTest.<TextView>dialogView(room, com.zalveren.crystal.R.id.vCoin).getText().toString());
        AppDriver.screenshot(fragment(room, GoogleRechargeDF.class).getDialog().getWindow().getDecorView(), "solo-recharge-room.png");
        assertEquals(300, server.state.users.get(100002).cash);
    }

    /** The open dialog fragment of that class in the activity, or null. */
    static <F extends DialogFragment> F fragment(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null) return cls.cast(f);
        }
        return null;
    }

    /** The view with that id in one of the activity's open dialog fragments, or null. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewById(id);
                if (v != null) return (V) v;
            }
        }
        return null;
    }

    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}

package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.AppDriver.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qw.curtain.lib.IGuide;
import com.zalveren.crystal.R;

import happy.jsinterface.JsBridge;
import happy.ui.live.RoomActivity;
import happy.ui.login.RegisterUpdateInfoActivity;
import happy.ui.main.MainActivity;
import happy.view.webView.CrystalWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;
import stubserver.StubServer;

/**
 * J2: a phone number the server doesn't know opens the register panel; the SMS code the server
 * issued and a password register it (a too-short code is refused first), and the new account logs
 * in at once, to the new user's profile screen, with the register gift's coins (J20) on its balance.
 * Its first room entry shows the gift, then the first-recharge offer's page (its Buy leaves the
 * balance as it was), then the room's guide; the room's More sheet opens the offer again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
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
    public void newPhoneRegistersWithTheSmsCodeAndLogsIn() {
        NewLogin login = AppDriver.loginScreen().get();
        View panel = registerPanel(login, "5550123");

        AppDriver.tap(login.findViewById(R.id.get_code));
        String code = runUntil(() -> {
            synchronized (server.state) {
                return server.state.smsCodes.get("5550123");
            }
        });
        ((EditText) login.findViewById(R.id.register_codeExt)).setText("12");
        ((EditText) login.findViewById(R.id.register_PWExt)).setText("newpass1");
        AppDriver.tap(panel);
        String tooShort = login.getString(R.string.register_code_fail1);
        runUntil(() -> tooShort.equals(toastText()) ? tooShort : null);
        AppDriver.screenshot(login, "register-panel.png");

        ((EditText) login.findViewById(R.id.register_codeExt)).setText(code);
        AppDriver.tap(panel);
        Intent next = nextStarted();
        assertEquals(RegisterUpdateInfoActivity.class.getName(), next.getComponent().getClassName());
        State.User fresh = server.state.userByPhone("5550123");
        assertNotNull(fresh);
        // the first login's register gift is on the server's balance
        assertEquals(200, fresh.cash);

        // the profile saved, home; the Room tab's party list, Dave's video party
        RegisterUpdateInfoActivity profile = AppDriver.<RegisterUpdateInfoActivity>open(next).get();
        AppDriver.tap(profile.findViewById(R.id.register_boy));
        AppDriver.drainStarted();
        AppDriver.tap(profile.findViewById(R.id.register_update_btn));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        MainActivity main = AppDriver.<MainActivity>open(nextStarted(MainActivity.class)).get();
        AppDriver.drainStarted();
        AppDriver.tap(main.findViewById(R.id.tab_room));
        ((TabLayout) runUntil(() -> main.findViewById(R.id.tabTitle1))).getTabAt(0).select();
        AppDriver.tap(AppDriver.clickable(runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return AppDriver.withText(main.getWindow().getDecorView(), "Dave's video party");
        })));
        RoomActivity room = AppDriver.<RoomActivity>open(nextStarted(RoomActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // the first room entry: the register gift with its coins; OK closes it
        TextView gift = runUntil(() -> MyRoomTest.<TextView>dialogView(room, R.id.register_content));
        assertEquals(room.getString(R.string.register_gift_content, 200), gift.getText().toString());
        AppDriver.screenshot(gift.getRootView(), "register-gift.png");
        AppDriver.tap(MyRoomTest.dialogView(room, R.id.register_ok));

        // then the first-recharge offer's page: its Buy calls the bridge, billing stays unpaid
        WebView web = firstRechargePage(room);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.firstGooglePay(0.99f, "coins_first");
        // the server heard the offer shown (1) and its pay tapped (2)
        runUntil(() -> server.solo.offerHits.stream().filter(h -> h[0] == fresh.idx).map(h -> h[1]).collect(Collectors.toList()).equals(List.of(1, 2)) ? true : null);
        assertEquals(200, fresh.cash);
        // its Close: the room's guide follows
        bridge.dismissDialog();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof IGuide && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        AppDriver.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "register-room-guide.png");
        // skipped, a step at a time
        runUntil(() -> {
            android.app.Dialog guide = ShadowDialog.getLatestDialog();
            if (!guide.isShowing()) return true;
            AppDriver.tap(guide.findViewById(R.id.guide_skip));
            return null;
        });

        // the More sheet offers the first recharge too, and opens its page
        AppDriver.tap(room.findViewById(R.id.room_moreBtn));
        View first = runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.more_first));
        AppDriver.screenshot(first.getRootView(), "register-more.png");
        AppDriver.tap(first);
        firstRechargePage(room);
    }

    @Test
    public void backFromTheRegisterPanelClosesIt() {
        NewLogin login = AppDriver.loginScreen().get();
        View panel = registerPanel(login, "5550124");
        // the back key closes the register panel, not the phone page hidden under it
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isShown());
        assertTrue(login.findViewById(R.id.abroad_phone_login_linear).isShown());
    }

    /** The phone page, given a new number, opens the register panel. */
    private static View registerPanel(NewLogin login, String phone) {
        AppDriver.tap(login.findViewById(R.id.abroad_phone_login_linear));
        ((EditText) login.findViewById(R.id.login_main_phoneExt)).setText(phone);
        ((EditText) login.findViewById(R.id.phone_PWExt)).setText("newpass1");
        AppDriver.tap(login.findViewById(R.id.phone_goBtn));
        View panel = runUntil(() -> login.findViewById(R.id.register_goBtn));
        return runUntil(() -> panel.isShown() ? panel : null);
    }

    /** The first-recharge page the server offered, opened in the room and loaded from the server. */
    private static WebView firstRechargePage(RoomActivity room) {
        WebView web = runUntil(() -> {
            View v = MyRoomTest.dialogView(room, R.id.web);
            return v == null ? null : ((CrystalWebView) v).getmWebView();
        });
        String url = runUntil(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.startsWith(server.baseUrl() + "/user/firstrecharge.html"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("android.firstGooglePay(0.99,'coins_first')"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return web;
    }
}

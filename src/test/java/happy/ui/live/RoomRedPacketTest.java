package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.zalveren.crystal.R;
import happy.application.AppStatus;
import happy.dialog.RedPackSendDF;
import happy.ui.AppDriver;
import happy.ui.WebViewActivity;
import happy.view.redPackRain.RedPacketRainDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.RoomClient;
import stubserver.RoomJobs;
import stubserver.State;

/**
 * J29: Bob's golden treasure box gives him its gold, a second has none, the box's winners page lists him;
 * a red packet from the gift dialog rains on the room and a second user grabs a share; one above the
 * balance opens the app's no-money dialog and takes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomRedPacketTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void redPacketInLiveRoom() throws Exception {
        RoomClient dave = client(100004);
        dave.enter(8001);
        RoomActivity activity = bobInAliceRoom();
        State.User bob = user(100002), daveUser = user(100004);
        long boxCash = bob.cash;
        runUntil(() -> AppStatus.currentUser.m_nUserTreasureBox == 1 ? true : null);
        AppDriver.tap(activity.findViewById(R.id.iv_box));
        runUntil(() -> bob.cash == boxCash + 30 && AppStatus.currentUser.m_nUserTreasureBox == 0 ? true : null);
        AppDriver.tap(activity.findViewById(R.id.iv_box));
        runUntil(() -> activity.getString(R.string.box_open_fail_tip2).equals(AppDriver.toastText()) ? true : null);
        assertNotNull(AppDriver.withText(activity.findViewById(R.id.room_top), activity.getString(R.string.box_title)));
        AppDriver.screenshot(activity.findViewById(R.id.room_top), "room-box.png");
        AppDriver.tap(activity.findViewById(R.id.tv_gold_num));
        Intent top = AppDriver.nextStarted(WebViewActivity.class);
        String page = new String(new URL(top.getStringExtra("weburl")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<li>Bob 30</li>"));
        long cash = bob.cash, daveCash = daveUser.cash;
        sendRedPacket(activity, 50, 2);
        runUntil(() -> bob.cash == cash - 50 ? true : null);
        byte[] rain = runUntil(() -> dave.packets(RoomJobs.RED_RAIN).isEmpty() ? null : dave.packets(RoomJobs.RED_RAIN).get(0));
        // Dave caught 30 coins in the rain: he gets his share of the two, 25
        byte[] grab = new byte[336];
        System.arraycopy(rain, 16, grab, 0, 336);
        grab[220] = 30;
        dave.send(RoomJobs.RED_GRAB, grab);
        assertEquals(daveCash + 25, daveUser.cash);
        RedPacketRainDialog bobsRain = fragment(activity, RedPacketRainDialog.class);
        ShadowLooper.idleMainLooper(3_100, TimeUnit.MILLISECONDS); // its countdown (three seconds), then the rain
        AppDriver.screenshot(activity, "room-red.png");
        bobsRain.dismiss();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // 25 shares, above the limit of 20: the form refuses it and nothing is sent
        sendRedPacket(activity, 200, 25);
        RedPackSendDF form = fragment(activity, RedPackSendDF.class);
        View error = form.requireView().findViewById(R.id.red_send_num).findViewById(com.welnetro.solo.R.id.textinput_error);
        assertTrue(error != null && error.isShown());
        AppDriver.screenshot(form.requireDialog().getWindow().getDecorView(), "room-red-limit.png");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(cash - 50, bob.cash);
        form.dismiss();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        sendRedPacket(activity, 5000, 2);
        runUntil(() -> noMoneyShown(activity));
        assertEquals(cash - 50, bob.cash);
    }
}

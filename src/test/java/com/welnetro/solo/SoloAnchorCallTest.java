package com.welnetro.solo;

import static com.welnetro.solo.SoloCallTest.shown;
import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.databinding.DataBindingUtil;

import com.welnetro.solo.databinding.CallEndBinding;
import com.welnetro.solo.databinding.CallUpBinding;
import com.welnetro.solo.databinding.CallingLayerFragmentBinding;
import com.welnetro.solo.databinding.WaitOrderFragmentBinding;
import com.welnetro.solo.manager.FloatWindowManager;
import com.welnetro.solo.ui.activity.CallActivity;
import com.welnetro.solo.ui.dialog.TipOpenOrderDF;
import com.welnetro.solo.ui.fragment.CallEndLayerFragment;
import com.welnetro.solo.ui.fragment.CallUpLayerFragment;
import com.welnetro.solo.ui.fragment.CallingLayerFragment;
import com.welnetro.solo.ui.fragment.SoloListFragment;
import com.welnetro.solo.ui.fragment.WaitOrderFragment;

import happy.ui.AppDriver;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import stubserver.StubServer;

/**
 * J18 from the anchor's side (a login of its own: the app keeps one account a JVM, so it can't
 * follow SoloCallTest's Bob).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloAnchorCallTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /**
     * J18, the anchor's side: Carol waits for calls; Dave's call comes to her waiting call screen
     * (one screen: CallActivity's launch mode hands the new start to the running one); it is on his
     * free call card, and her ring tells her of its free time; she answers (the card is used up),
     * his Heart shows on her call screen, he hangs up, and her end screen shows the gift's income.
     * She waits again and takes the small window.
     */
    @Test
    public void carolWaitsAndDavesCallComesToTheSameScreen() throws Exception {
        Peer dave = new Peer(server, 100004);
        MainActivity main = AppDriver.login("100003", "carol123");
        SoloListFragment list = SoloListTest.soloList(main);
        AppDriver.tap(SoloListTest.binding(list).ivBack);
        TipOpenOrderDF tip = shown(list.getChildFragmentManager(), TipOpenOrderDF.class);
        SoloListTest.settle();
        AppDriver.tap(tip.requireView().findViewById(com.welnetro.solo.R.id.tip_open_order));
        ActivityController<CallActivity> call = AppDriver.open(nextStarted(CallActivity.class));
        shown(call.get().getSupportFragmentManager(), WaitOrderFragment.class);
        SoloListTest.settle();
        AppDriver.screenshot(call.get(), "solo-wait-order.png");

        assertEquals(0, dave.post("solo/call", "to_user_id=100003&call_type=0").get("code").getAsInt());
        Intent again = nextStarted(CallActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
        call.newIntent(again);
        CallUpLayerFragment up = shown(call.get().getSupportFragmentManager(), CallUpLayerFragment.class);
        SoloListTest.settle();
        AppDriver.screenshot(call.get(), "solo-anchor-call-up.png");
        // Dave calls on his free card: her ring tells her of its free time.
        assertTrue(DataBindingUtil.<CallUpBinding>getBinding(up.requireView()).moneyText.getText().toString().endsWith(call.get().getString(com.welnetro.solo.R.string.callup_free_anchor_tip, 1)));
        AppDriver.tap(up.requireView().findViewById(com.welnetro.solo.R.id.call_up_answer));
        String guid = dave.next(1002002).get("guid").getAsString();
        assertEquals(0, (int) server.solo.freeCards.get(100004));
        CallingLayerFragment calling = shown(call.get().getSupportFragmentManager(), CallingLayerFragment.class);
        assertEquals(0, dave.post("solo/gift/send", "prop_id=2&prop_num=1&to_user_id=100003&chat_scenario=1&guid=" + guid).get("code").getAsInt());
        CallingLayerFragmentBinding callingView = DataBindingUtil.getBinding(calling.getView());
        runUntil(() -> callingView.callingGiftTip.getText().toString().startsWith("Heart +10") ? true : null);
        SoloListTest.settle();
        AppDriver.screenshot(call.get(), "solo-anchor-gift.png");

        assertEquals(0, dave.post("solo/call/stop", "to_user_id=100003&caller_id=100004").get("code").getAsInt());
        CallEndLayerFragment ended = shown(call.get().getSupportFragmentManager(), CallEndLayerFragment.class);
        CallEndBinding end = DataBindingUtil.getBinding(ended.getView());
        runUntil(() -> "10".contentEquals(end.giftText.getText()) ? true : null);
        AppDriver.screenshot(call.get(), "solo-anchor-call-end.png");
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(CallActivity.class.getName(), String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }

        // She waits again and, overlays allowed but the camera not granted, takes the small window.
        AppDriver.tap(end.okButton);
        AppDriver.tap(SoloListTest.binding(list).ivBack);
        tip = shown(list.getChildFragmentManager(), TipOpenOrderDF.class);
        SoloListTest.settle();
        AppDriver.tap(tip.requireView().findViewById(com.welnetro.solo.R.id.tip_open_order));
        ActivityController<CallActivity> waiting = AppDriver.open(nextStarted(CallActivity.class));
        WaitOrderFragment wait = shown(waiting.get().getSupportFragmentManager(), WaitOrderFragment.class);
        ShadowSettings.setCanDrawOverlays(true);
        AppDriver.tap(DataBindingUtil.<WaitOrderFragmentBinding>getBinding(wait.requireView()).thirdButton);
        runUntil(() -> FloatWindowManager.INSTANCE.waitWindowIsShow() ? true : null);
        assertTrue(waiting.get().isFinishing());
        dave.close();
    }
}

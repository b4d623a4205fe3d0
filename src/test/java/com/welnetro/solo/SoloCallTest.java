package com.welnetro.solo;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.welnetro.solo.databinding.CallUpBinding;
import com.welnetro.solo.databinding.CallingLayerFragmentBinding;
import com.welnetro.solo.dataSource.SessionState;
import com.welnetro.solo.ui.activity.CallActivity;
import com.welnetro.solo.ui.dialog.ConfirmDF;
import com.welnetro.solo.ui.dialog.EvaluateAnchorDF;
import com.welnetro.solo.ui.dialog.GetFreeCardDF;
import com.welnetro.solo.ui.dialog.TipQuickMatchDF;
import com.welnetro.solo.ui.fragment.CallEndLayerFragment;
import com.welnetro.solo.ui.fragment.CallUpLayerFragment;
import com.welnetro.solo.ui.fragment.CallingLayerFragment;
import com.welnetro.solo.ui.fragment.SoloListFragment;

import happy.application.AppStatus;
import happy.dialog.NoMoneyDF;
import happy.entity.UserInformation;
import happy.service.DownBaseConfigService;
import happy.ui.AppDriver;
import happy.ui.main.MainActivity;
import happy.view.giftDialog.GiftDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import stubserver.SoloJobs;
import stubserver.StubServer;

/**
 * J18: Bob calls Alice from the 1v1 list; she answers; he sends her a Heart and a Rose from the
 * call's gift control (charged to him, shown to her, counted in her gift income), hangs up and
 * rates the call, which is billed from his balance; a second call she refuses; a call to an anchor
 * dearer than his balance ends in the app's recharge prompt. Back from the recharge page, he claims
 * the free call card his login offers. His quick match rings a free anchor at once; another waits for an anchor who takes calls and
 * rings her on the card, which her answer uses up; the call is free; a second match he cancels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloCallTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** The fragment of that type showing under fm (at any depth), within 30 s. */
    static <F extends Fragment> F shown(FragmentManager fm, Class<F> type) {
        return runUntil(() -> find(fm, type));
    }

    static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            F child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Clicks the call button of a row of the list (Bob is a man: the row calls). */
    static void callRow(SoloListFragment list, int position) {
        RecyclerView rows = SoloListTest.rows(list);
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        AppDriver.tap(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(com.welnetro.solo.R.id.item_list_action));
    }

    /**
     * A gift control (the call's, the chat's), a gift by name and send; the first time the app
     * enqueues the gift catalogue's download, which is run as JobScheduler would. The dialog takes
     * one tap in 500 ms.
     */
    static void sendGift(View control, String name) throws Exception {
        AppDriver.tap(control);
        if (!(ShadowDialog.getLatestDialog() instanceof GiftDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            DownBaseConfigService service = Robolectric.buildService(DownBaseConfigService.class).create().get();
            Method work = DownBaseConfigService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent("download_gifts"));
            runUntil(() -> AppStatus.giftList != null && !AppStatus.giftList.isEmpty() ? true : null);
            AppDriver.tap(control);
        }
        Dialog gifts = runUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        AppDriver.tap(AppDriver.clickable(runUntil(() -> AppDriver.withText(gifts.getWindow().getDecorView(), name))));
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(com.zalveren.crystal.R.id.sendBtn));
    }

    @Test
    public void bobCallsAliceWhoAnswersThenRefusesAndARechargeIsAsked() throws Exception {
        Peer alice = new Peer(server, 100001);
        Peer eva = new Peer(server, 200002);
        MainActivity main = AppDriver.login("100002", "bob12345");
        SoloListFragment list = SoloListTest.soloList(main);

        callRow(list, 0);
        JsonObject ring = alice.next(1002001);
        assertEquals("100002", ring.get("from_user_id").getAsString());
        Intent up = nextStarted(CallActivity.class);
        ActivityController<CallActivity> call = AppDriver.open(up);
        shown(call.get().getSupportFragmentManager(), CallUpLayerFragment.class);
        AppDriver.screenshot(call.get(), "solo-call-up.png");

        assertEquals(0, alice.post("solo/call/answer", "call_type=0&call_user_id=100002").get("code").getAsInt());
        CallingLayerFragment calling = shown(call.get().getSupportFragmentManager(), CallingLayerFragment.class);
        SoloListTest.settle();
        AppDriver.screenshot(call.get(), "solo-calling.png");
        CallingLayerFragmentBinding callingView = DataBindingUtil.getBinding(calling.getView());
        sendGift(callingView.callingSwitch, "Heart");
        JsonObject heart = alice.next(1002008);
        assertEquals("Heart", heart.get("user_id").getAsString());
        assertEquals(-10, heart.get("use_card").getAsInt());
        sendGift(callingView.callingSwitch, "Rose");
        assertEquals("Rose", alice.next(1002008).get("user_id").getAsString());
        runUntil(() -> UserInformation.getInstance().getCrystal() == 289 ? true : null);
        assertEquals(289, server.state.users.get(100002).cash);
        // J17: the call's messages: the assistant's chat opens in the message dialog, whose Back closes it
        AppDriver.tap(callingView.callingBack);
        happy.view.MessageCenterDialogFragment chats = shown(calling.getChildFragmentManager(), happy.view.MessageCenterDialogFragment.class);
        AppDriver.tap(AppDriver.clickable(runUntil(() -> AppDriver.withText(chats.requireView(), call.get().getString(com.zalveren.crystal.R.string.msg_assistant)))));
        happy.ui.im.MsgContentDf messages = shown(calling.getChildFragmentManager(), happy.ui.im.MsgContentDf.class);
        AppDriver.screenshot(messages.requireDialog().getWindow().getDecorView(), "j17-message-dialog.png");
        AppDriver.tap(messages.requireView().findViewById(com.zalveren.crystal.R.id.iv_return));
        runUntil(() -> find(calling.getChildFragmentManager(), happy.ui.im.MsgContentDf.class) == null ? true : null);
        chats.dismiss();
        AppDriver.tap(callingView.callingMinimize);
        ConfirmDF confirm = shown(calling.getChildFragmentManager(), ConfirmDF.class);
        AppDriver.tap(confirm.getView().findViewById(com.welnetro.solo.R.id.df_ok));

        JsonObject end = alice.next(1002004);
        assertTrue(end.get("duration").getAsLong() > 0);
        CallEndLayerFragment ended = shown(call.get().getSupportFragmentManager(), CallEndLayerFragment.class);
        EvaluateAnchorDF rate = shown(ended.getChildFragmentManager(), EvaluateAnchorDF.class);
        AppDriver.screenshot(call.get(), "solo-call-end.png");
        AppDriver.screenshot(rate.requireDialog().getWindow().getDecorView(), "solo-rate.png");
        AppDriver.tap(rate.getView().findViewById(com.welnetro.solo.R.id.evalute_very_good));
        SoloJobs jobs = server.solo;
        runUntil(() -> jobs.calls.get(end.get("guid").getAsString()).rating == 2 ? true : null);
        assertEquals(229, server.state.users.get(100002).cash);
        assertEquals(11, alice.post("solo/call/income", "guid=" + end.get("guid").getAsString())
                .getAsJsonObject("data").get("gift_income").getAsInt());
        call.pause().stop().destroy();
        AppDriver.drainStarted();

        callRow(list, 0);
        alice.next(1002001);
        ActivityController<CallActivity> second = AppDriver.open(nextStarted(CallActivity.class));
        shown(second.get().getSupportFragmentManager(), CallUpLayerFragment.class);
        SoloListTest.settle();
        assertEquals(0, alice.post("solo/call/stop", "to_user_id=100002&caller_id=100002").get("code").getAsInt());
        runUntil(() -> second.get().isFinishing() ? true : null);
        second.pause().stop().destroy();
        AppDriver.drainStarted();

        SoloListTest.binding(list).refreshLayout.autoLoadMore();
        SoloListTest.settle();
        runUntil(() -> SoloListTest.rows(list).getAdapter().getItemCount() == 4 ? true : null);
        callRow(list, 3);
        NoMoneyDF noMoney = shown(list.getChildFragmentManager(), NoMoneyDF.class);
        AppDriver.tap(noMoney.getView().findViewById(com.zalveren.crystal.R.id.no_money_go));
        assertNotNull(nextStarted(happy.ui.recharge.RechargeH5Activity.class));
        assertEquals(229, server.state.users.get(100002).cash);

        // Back from the recharge page (Home pauses and resumes as Android does it), the list offers
        // the free card of his login; he claims it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        GetFreeCardDF card = shown(list.getChildFragmentManager(), GetFreeCardDF.class);
        SoloListTest.settle();
        AppDriver.screenshot(card.getView(), "solo-free-card.png");
        AppDriver.tap(card.getView().findViewById(com.welnetro.solo.R.id.df_get));
        runUntil(() -> SessionState.Companion.getFreeCallCount() == 1 ? true : null);
        assertEquals(1, (int) jobs.freeCards.get(100002));

        // Quick match: Alice is free, so she is rung at once (the ring closes the matching dialog); she hangs up.
        eva.post("solo/order/stop", "");
        AppDriver.tap(SoloListTest.binding(list).ivBack);
        assertEquals("100002", alice.next(1002001).get("from_user_id").getAsString());
        ActivityController<CallActivity> rung = AppDriver.open(nextStarted(CallActivity.class));
        shown(rung.get().getSupportFragmentManager(), CallUpLayerFragment.class);
        runUntil(() -> find(list.getChildFragmentManager(), TipQuickMatchDF.class) == null ? true : null);
        SoloListTest.settle();
        assertEquals(0, alice.post("solo/call/stop", "to_user_id=100002&caller_id=100002").get("code").getAsInt());
        runUntil(() -> rung.get().isFinishing() ? true : null);
        rung.pause().stop().destroy();
        AppDriver.drainStarted();

        // No anchor waits for calls, so Bob's match waits until Alice starts waiting
        // and is rung; a second match he cancels, and she isn't rung again.
        alice.post("solo/order/stop", "");
        AppDriver.tap(SoloListTest.binding(list).ivBack);
        TipQuickMatchDF matching = shown(list.getChildFragmentManager(), TipQuickMatchDF.class);
        runUntil(() -> jobs.matching.contains(100002) ? true : null);
        alice.post("solo/order/status", "live_model=0");
        assertTrue(alice.next(1002001).get("is_free_card").getAsBoolean());
        ActivityController<CallActivity> matched = AppDriver.open(nextStarted(CallActivity.class));
        CallUpLayerFragment ringing = shown(matched.get().getSupportFragmentManager(), CallUpLayerFragment.class);
        runUntil(() -> matching.isShowing() ? null : true);
        SoloListTest.settle();
        assertEquals(main.getString(com.welnetro.solo.R.string.calling_free_tip),
                DataBindingUtil.<CallUpBinding>getBinding(ringing.getView()).moneyText.getText().toString());
        assertEquals(0, alice.post("solo/call/answer", "call_type=0&call_user_id=100002").get("code").getAsInt());
        runUntil(() -> SessionState.Companion.getFreeCallCount() == 0 ? true : null);
        assertEquals(0, (int) jobs.freeCards.get(100002));
        shown(matched.get().getSupportFragmentManager(), CallingLayerFragment.class);
        assertTrue(AppStatus.inCall); // a ring now shows as MainActivity's banner, not a second call screen
        assertEquals(0, alice.post("solo/call/stop", "to_user_id=100002&caller_id=100002").get("code").getAsInt());
        shown(matched.get().getSupportFragmentManager(), CallEndLayerFragment.class);
        assertEquals(229, server.state.users.get(100002).cash);
        matched.pause().stop().destroy();
        AppDriver.drainStarted();

        alice.post("solo/order/stop", "");
        AppDriver.tap(SoloListTest.binding(list).ivBack);
        shown(list.getChildFragmentManager(), TipQuickMatchDF.class);
        runUntil(() -> jobs.matching.contains(100002) ? true : null);
        SoloListTest.settle();
        AppDriver.screenshot(main, "solo-quick-match.png");
        AppDriver.tap(matching.getView().findViewById(com.welnetro.solo.R.id.cancel));
        runUntil(() -> jobs.matching.isEmpty() ? true : null);
        int calls = jobs.calls.size();
        alice.post("solo/order/status", "live_model=0");
        assertEquals(calls, jobs.calls.size());
        alice.close();
        eva.close();
    }
}

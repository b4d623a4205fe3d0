package com.welnetro.solo;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnetro.solo.databinding.CallingLayerFragmentBinding;
import com.welnetro.solo.ui.activity.CallActivity;
import com.welnetro.solo.ui.dialog.ConfirmDF;
import com.welnetro.solo.ui.dialog.EvaluateAnchorDF;
import com.welnetro.solo.ui.fragment.CallEndLayerFragment;
import com.welnetro.solo.ui.fragment.CallUpLayerFragment;
import com.welnetro.solo.ui.fragment.CallingLayerFragment;
import com.welnetro.solo.ui.fragment.SoloListFragment;

import happy.dialog.NoMoneyDF;
import happy.ui.AppDriver;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SoloJobs;
import stubserver.StubServer;

/**
 * J18: Bob calls Alice from the 1v1 list; she answers, he hangs up and rates the call, which is
 * billed from his balance; a second call she refuses; a call to an anchor dearer than his balance
 * ends in the app's recharge prompt.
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

        assertEquals(0, alice.post("solo/call/answer", "call_type=0&call_user_id=100002").get("code").getAsInt());
        CallingLayerFragment calling = shown(call.get().getSupportFragmentManager(), CallingLayerFragment.class);
        SoloListTest.settle();
        AppDriver.screenshot(call.get(), "solo-calling.png");
        CallingLayerFragmentBinding callingView = DataBindingUtil.getBinding(calling.getView());
        AppDriver.tap(callingView.callingMinimize);
        ConfirmDF confirm = shown(calling.getChildFragmentManager(), ConfirmDF.class);
        AppDriver.tap(confirm.getView().findViewById(com.welnetro.solo.R.id.df_ok));

        JsonObject end = alice.next(1002004);
        assertTrue(end.get("duration").getAsLong() > 0);
        CallEndLayerFragment ended = shown(call.get().getSupportFragmentManager(), CallEndLayerFragment.class);
        EvaluateAnchorDF rate = shown(ended.getChildFragmentManager(), EvaluateAnchorDF.class);
        AppDriver.tap(rate.getView().findViewById(com.welnetro.solo.R.id.evalute_very_good));
        SoloJobs jobs = server.solo;
        runUntil(() -> jobs.calls.get(end.get("guid").getAsString()).rating == 2 ? true : null);
        assertEquals(240, server.state.users.get(100002).cash);
        call.pause().stop().destroy();
        AppDriver.drainStarted();

        callRow(list, 0);
        alice.next(1002001);
        ActivityController<CallActivity> second = AppDriver.open(nextStarted(CallActivity.class));
        shown(second.get().getSupportFragmentManager(), CallUpLayerFragment.class);
        SoloListTest.settle();
        assertEquals(0, alice.post("solo/call/stop", "to_user_id=100002&caller_id=100002").get("code").getAsInt());
        runUntil(() -> second.get().isFinishing() ? true : null);
        AppDriver.drainStarted();

        SoloListTest.binding(list).refreshLayout.autoLoadMore();
        SoloListTest.settle();
        runUntil(() -> SoloListTest.rows(list).getAdapter().getItemCount() == 4 ? true : null);
        callRow(list, 3);
        NoMoneyDF noMoney = shown(list.getChildFragmentManager(), NoMoneyDF.class);
        noMoney.getView().findViewById(com.zalveren.crystal.R.id.no_money_go).performClick(); // NoMoneyDF's layout (issue 33) gives it no word yet
        assertNotNull(nextStarted(happy.ui.recharge.RechargeH5Activity.class));
        assertEquals(240, server.state.users.get(100002).cash);
        alice.close();
        eva.close();
    }
}

package com.welnetro.solo;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welnetro.solo.databinding.RefreshListBinding;
import com.welnetro.solo.databinding.SoloListItemBinding;
import com.welnetro.solo.ui.fragment.SoloListFragment;
import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.PersonCenterActivity;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J6: the Home tab's 1v1 list: the server's anchors in two pages, each with its status badge
 * (online, in a call, offline), pull to refresh, open one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloListTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** The 1v1 list on the Home tab, once it has rows. */
    static SoloListFragment soloList(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.tab_homepageBtn));
        return runUntil(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SoloListFragment && f.getView() != null
                        && rows((SoloListFragment) f).getAdapter().getItemCount() > 0) return (SoloListFragment) f;
            }
            return null;
        });
    }

    static RecyclerView rows(SoloListFragment list) {
        return binding(list).recyclerView;
    }

    static RefreshListBinding binding(SoloListFragment list) {
        return DataBindingUtil.getBinding(list.getView());
    }

    /** Lets the pull's animation run its course (the main looper's clock moves on). */
    static void settle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    static SoloListItemBinding row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return DataBindingUtil.getBinding(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The row's status badge shows that background. */
    static boolean badge(RecyclerView rows, int position, int background) {
        SoloListItemBinding row = row(rows, position);
        return row.tvCity.isShown() && row.tvCity.getBackground().getConstantState()
                == rows.getContext().getDrawable(background).getConstantState();
    }

    @Test
    public void bobBrowsesTheAnchorsInPagesAndOpensOne() throws Exception {
        // Alice is online; Carol is in a call with Dave; Dina and Eva are offline.
        Peer alice = new Peer(server, 100001), carol = new Peer(server, 100003), dave = new Peer(server, 100004);
        dave.post("solo/call", "to_user_id=100003&call_type=0");
        carol.post("solo/call/answer", "call_type=0&call_user_id=100004");
        MainActivity main = AppDriver.login("100002", "bob12345");
        SoloListFragment list = soloList(main);
        RecyclerView rows = rows(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(badge(rows, 0, com.welnetro.solo.R.drawable.bg_online_v2));
        assertEquals(android.view.View.VISIBLE, row(rows, 1).groupInfo.getVisibility()); // in a call (3), not do-not-disturb (4)

        SmartRefreshLayout refresh = binding(list).refreshLayout;
        refresh.autoLoadMore();
        settle();
        runUntil(() -> rows.getAdapter().getItemCount() == 4 ? true : null);
        assertTrue(badge(rows, 2, com.welnetro.solo.R.drawable.bg_offline_v2));
        assertTrue(row(rows, 3).tvGreet.isShown());
        rows.scrollToPosition(0);
        rows.requestLayout(); // laid out in its window, as the user sees it
        settle();
        AppDriver.screenshot(main, "solo-list.png");
        assertTrue(AppDriver.withText(list.getView(), main.getString(R.string.solo_mode_solo)) != null); // its button, tapped in SoloCallTest

        settle(); // the load-more's finish plays out first: a layout still finishing refuses autoRefresh
        assertTrue(refresh.autoRefresh());
        settle();
        runUntil(() -> rows.getAdapter().getItemCount() == 2 ? true : null);
        rows.requestLayout();
        settle();
        AppDriver.screenshot(main, "solo-list-refreshed.png");
        assertTrue(refresh.getRefreshHeader().getView().getBottom() <= 0); // the header is back above the rows
        View calling = rows.findViewHolderForAdapterPosition(1).itemView; // Carol, in a call: as high as her head and padding
        assertTrue(calling.getHeight() < calling.findViewById(com.welnetro.solo.R.id.item_list_head).getHeight() * 3 / 2);

        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        AppDriver.tap(rows.getChildAt(0).findViewById(com.welnetro.solo.R.id.item_root));
        Intent profile = AppDriver.nextStarted(PersonCenterActivity.class);
        assertEquals(100001, profile.getIntExtra("userId", 0));
    }
}

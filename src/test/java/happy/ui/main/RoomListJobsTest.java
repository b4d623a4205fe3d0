/*
 * Logs in as user 100003 and works through the Room tab. The test toggles the secret button on
 * Home and then on the Room tab, and opens the Room tab's last tab to reach HomeMeFragment's
 * Following list. It then opens RegionSelectActivity and checks its pages and its expandable
 * region list. The two static helpers walk a view tree depth-first: rooms gathers room ids from
 * every BaseQuickAdapter list, and list returns the first RecyclerView. Each wait is a runUntil
 * whose supplier returns null until its condition holds.
 */
package happy.ui.main;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.ui.AppDriver;
import happy.ui.main.activity.RegionSelectActivity;
import happy.ui.main.fragment.HomeMeFragment;
import happy.ui.main.fragment.RoomFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/**
 * J7, the Room tab as Carol (the user seeded as allowed to go invisible) runs it: the secret-mode
 * button shows, the Me tab's Following list holds the anchor she follows, and the region screen
 * lists each region's rooms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomListJobsTest {
    /**
     * Kept so the test can seed a follow in the server state before login.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** The rooms of the LiveInfoBean lists under a view. */
    static Set<Integer> rooms(View view) {
        // A TreeSet makes the result comparable with Set.of regardless of order and collapses
        // duplicates. For example, two pages that both list 7001 still yield {7001}.
        Set<Integer> ids = new TreeSet<>();
        // Reads the adapter's data rather than its laid-out rows, so items scrolled off screen
        // count too. Adapters that are not a BaseQuickAdapter, and items that are not a
        // LiveInfoBean, add nothing.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData()) {
                if (o instanceof LiveInfoBean) ids.add(((LiveInfoBean) o).roomID);
            }
        }
        // A RecyclerView is also a ViewGroup, so its rows are searched as well. Any list nested
        // inside them, such as one inside a pager page, adds its rooms too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ids.addAll(rooms(((ViewGroup) view).getChildAt(i)));
        }
        return ids;
    }

    /** The first list under a view. */
    static RecyclerView list(View view) {
        // Depth-first: the view itself is checked first, then each child in order, and the first
        // hit is returned without searching a found list's own children. The result is null when
        // there is no RecyclerView.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) view).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void roomTabMeListsRegionsAndSecretMode() {
        // Seeded before login so the Following list checked below has an entry to show.
        server.state.follow(100003, 100001, true);
        MainActivity main = AppDriver.login("100003", "carol123");
        // Looked up by class-name tag straight after login; its view is used later through
        // requireView.
        RoomFragment room = (RoomFragment) main.getSupportFragmentManager().findFragmentByTag(RoomFragment.class.getName());
        AppDriver.tap(main.findViewById(R.id.tab_homepageBtn)); // Home's Mystery, as the Room tab's
        // Waits until Home's fragment exists and its secret view is laid out; a height of 0 means
        // it has not been measured yet.
        View homeSecret = runUntil(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(happy.ui.main.fragment.NewHomeFragment.class.getName());
            return home == null || home.getView() == null || home.getView().findViewById(R.id.secret).getHeight() == 0 ? null : home.getView().findViewById(R.id.secret);
        });
        AppDriver.tap(homeSecret); // on: the Room tab's tap below turns it off
        AppDriver.screenshot(main, "j7-home.png");
        AppDriver.tap(main.findViewById(R.id.tab_room));
        View secret = room.requireView().findViewById(R.id.secret);
        // The Room tab's secret button must become visible for this user before it is tapped.
        runUntil(() -> secret.getVisibility() == View.VISIBLE ? true : null);
        AppDriver.tap(secret);
        AppDriver.screenshot(main, "j7-room-tab.png");

        TabLayout tabs = room.requireView().findViewById(R.id.tabTitle1);
        // Needs more than two tabs because the last one is the tab that leads to HomeMeFragment.
        runUntil(() -> tabs.getTabCount() > 2 ? true : null);
        AppDriver.tap(tabs.getTabAt(tabs.getTabCount() - 1).view);
        // HomeMeFragment is found by type among all fragments, and only once it has a view.
        HomeMeFragment me = runUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeMeFragment && f.getView() != null) return (HomeMeFragment) f;
            }
            return null;
        });
        TabLayout meTabs = me.requireView().findViewById(R.id.home_me_tab);
        // Tab 1 of the Me fragment is the list that must come to hold room 7001.
        AppDriver.tap(meTabs.getTabAt(1).view);
        runUntil(() -> rooms(me.requireView()).contains(7001) ? true : null);
        AppDriver.screenshot(main, "j7-me-following.png");

        // Emptied so that nextStarted returns the region screen's intent from the search tap.
        AppDriver.drainStarted();
        AppDriver.tap(room.requireView().findViewById(R.id.room_search));
        Intent regionIntent = nextStarted();
        assertEquals(RegionSelectActivity.class.getName(), regionIntent.getComponent().getClassName());
        RegionSelectActivity region = AppDriver.<RegionSelectActivity>open(regionIntent).get();
        List<Set<Integer>> seen = new ArrayList<>();
        // seen is rebuilt on every pass, so after the wait it holds the last pass's sets for the
        // assertion message.
        runUntil(() -> {
            seen.clear();
            for (Fragment f : region.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) seen.add(rooms(f.getView()));
            }
            // One page must list exactly 7001 and 7003.
            return seen.contains(Set.of(7001, 7003)) ? true : null;
        });
        AppDriver.screenshot(region, "j7-region.png");
        assertTrue(String.valueOf(seen), seen.size() >= 1);
        // The region screen has two tabs, one per region page.
        assertEquals(2, ((TabLayout) region.findViewById(R.id.region_tab)).getTabCount());

        // the arrow's region list, worded More and Close: Close shuts it, ES moves the pager to Spain's rooms
        assertNotNull(AppDriver.withText(region.getWindow().getDecorView(), "More"));
        // Expanding the arrow fills region_ry, and the wait lasts until its ES entry is drawn.
        AppDriver.tap(region.findViewById(R.id.region_arrow_expand));
        runUntil(() -> AppDriver.withText(region.findViewById(R.id.region_ry), "ES"));
        assertNotNull(AppDriver.withText(region.findViewById(R.id.region_arrow_close), "Close"));
        AppDriver.screenshot(region, "j7-region-list.png");
        AppDriver.tap(region.findViewById(R.id.region_arrow_close));
        // After Close, the list is no longer shown and no Close text remains anywhere in the
        // window.
        assertFalse(region.findViewById(R.id.region_ry).isShown());
        assertNull(AppDriver.withText(region.getWindow().getDecorView(), "Close"));
        AppDriver.screenshot(region, "j7-region-closed.png");
        AppDriver.tap(region.findViewById(R.id.region_arrow_expand));
        View spain = runUntil(() -> AppDriver.withText(region.findViewById(R.id.region_ry), "ES"));
        // clickable gives the view that takes the tap for the ES text.
        AppDriver.tap(AppDriver.clickable(spain));
        // Choosing ES moves the ViewPager2 to page 1, the second region.
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) region.findViewById(R.id.region_vp)).getCurrentItem());
        // isShown leaves out the other page, which may still hold a view, so only the visible page
        // must list exactly room 7004.
        runUntil(() -> {
            for (Fragment f : region.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().isShown() && rooms(f.getView()).equals(Set.of(7004))) return true;
            }
            return null;
        });
        AppDriver.screenshot(region, "j7-region-es.png");
    }
}

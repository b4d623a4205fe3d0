/*
 * Drives the search screen end to end against a stub server that starts once before the class's
 * tests and stops after them. The test seeds bob's look record, logs him in, opens search from the
 * Room tab and waits for the recent list before running four queries through the search helper.
 * That helper hides both result views before each query, so a wait ends only on the app's answer
 * to that query, and it reads back the nicknames the result list holds. The row left by the last
 * query is then clicked, and the profile intent it starts is checked.
 */
package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.entity.AttentionAndFansInfo;
import happy.ui.main.MainActivity;
import happy.ui.main.fragment.RoomFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J26: the search screen from the Room tab shows the rooms bob entered as his look record, finds
 * users by id and by nickname, shows no result for a name nobody has, and opens a result's profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {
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
     * Returns the result nicknames joined by spaces, or "" when the no-data view shows instead of
     * the list.
     */
    private static String search(SearchActivity search, String text) {
        ListView results = search.findViewById(R.id.search_anchor_list);
        View none = search.findViewById(R.id.nodata_search);
        // Both views are hidden first; otherwise a view still visible from the previous query
        // would end the wait at once, with that query's results.
        results.setVisibility(View.GONE);
        none.setVisibility(View.GONE);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(text);
        // A single ACTION_DOWN of Enter is how this test submits the query typed into the edit
        // box.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return runUntil(() -> {
            // The "Nobody" query expects this empty string.
            if (none.getVisibility() == View.VISIBLE) return "";
            // Returning null while neither view is visible means no answer has come yet.
            if (results.getVisibility() != View.VISIBLE) return null;
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < results.getAdapter().getCount(); i++) {
                // Each adapter item is an AttentionAndFansInfo; one match, Alice, builds "Alice "
                // and trims to "Alice".
                names.append(((AttentionAndFansInfo) results.getAdapter().getItem(i)).nickName).append(' ');
            }
            return names.toString().trim();
        });
    }

    @Test
    public void searchByIdAndNameOpensProfile() {
        // Room 7003 is added to bob's look record before login, so the recent list below should
        // hold exactly that one room.
        server.state.users.get(100002).looked.add(7003);
        MainActivity main = AppDriver.login("100002", "bob12345");
        RoomFragment room = (RoomFragment) main.getSupportFragmentManager().findFragmentByTag(RoomFragment.class.getName());
        // Intents started during login are drained, so nextStarted returns the one the search tap
        // starts.
        AppDriver.drainStarted();
        AppDriver.tap(room.requireView().findViewById(R.id.home_search));
        SearchActivity search = AppDriver.<SearchActivity>open(nextStarted()).get();
        RecyclerView recent = search.findViewById(R.id.recent_recyclerview);
        runUntil(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1 ? true : null);

        AppDriver.screenshot(search, "j26-search-ready.png");
        assertEquals("Alice", search(search, "100001"));
        assertEquals("Carol", search(search, "Carol"));
        assertEquals("", search(search, "Nobody"));
        // Lowercase "carol" gives the same result as "Carol", so the name match ignores case.
        assertEquals("Carol", search(search, "carol"));
        AppDriver.screenshot(search, "j26-search.png");

        ListView results = search.findViewById(R.id.search_anchor_list);
        // The first row is Carol's, left by the last query, so the profile intent carries her id
        // 100003.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent profile = nextStarted();
        assertEquals(PersonCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(100003, profile.getIntExtra("userId", 0));
    }
}

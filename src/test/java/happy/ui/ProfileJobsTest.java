package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
 * J22: profiles opened from search: Alice's shows her name and fans; bob's own hides the follow
 * button; on Carol's, follow and then unfollow reach the server's state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** Searches the text and opens the first result's profile, once its name shows. */
    private static PersonCenterActivity profile(SearchActivity search, String text, String name) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.search_anchor_list);
        runUntil(() -> results.isShown() && results.getChildCount() > 0
                && name.equals(((AttentionAndFansInfo) results.getAdapter().getItem(0)).nickName) ? true : null);
        AppDriver.drainStarted();
        results.performItemClick(results.getChildAt(0), 0, 0);
        PersonCenterActivity profile = AppDriver.<PersonCenterActivity>open(nextStarted()).get();
        TextView shown = profile.findViewById(R.id.person_center_name);
        runUntil(() -> name.contentEquals(shown.getText()) ? true : null);
        return profile;
    }

    @Test
    public void profilesShowUsersAndFollow() {
        MainActivity main = AppDriver.login("100002", "bob12345");
        RoomFragment room = (RoomFragment) main.getSupportFragmentManager().findFragmentByTag(RoomFragment.class.getName());
        AppDriver.drainStarted();
        AppDriver.tap(room.requireView().findViewById(R.id.home_search));
        SearchActivity search = AppDriver.<SearchActivity>open(nextStarted()).get();

        PersonCenterActivity alice = profile(search, "100001", "Alice");
        assertEquals("2", ((TextView) alice.findViewById(R.id.person_center_fan)).getText().toString());
        AppDriver.screenshot(alice, "j22-alice.png");

        PersonCenterActivity own = profile(search, "100002", "Bob");
        runUntil(() -> null, 1_000);
        assertTrue(own.findViewById(R.id.person_do_follow_root).getVisibility() != View.VISIBLE);

        PersonCenterActivity carol = profile(search, "Carol", "Carol");
        TextView follow = carol.findViewById(R.id.person_do_follow);
        AppDriver.tap(follow);
        runUntil(() -> server.state.follows(100002, 100003) ? true : null);
        runUntil(() -> carol.getString(R.string.followed).contentEquals(follow.getText()) ? true : null);
        AppDriver.tap(follow);
        runUntil(() -> server.state.follows(100002, 100003) ? null : true);
    }
}

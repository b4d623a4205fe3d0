/*
 * Seeds a follow in the stub server's state, logs in as user 100002 and opens the tab that holds
 * FollowListFragment. It waits until that fragment's lists hold exactly rooms 7001 and 7003, then
 * taps the first row and expects RoomActivity to be started. The room set and the list lookup come
 * from RoomListJobsTest's static helpers, which walk the fragment's view tree.
 */
package happy.ui.main;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.live.RoomActivity;
import happy.ui.main.fragment.FollowListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

import stubserver.StubServer;

/** J8: bob follows Alice and Carol; the Follow tab lists both their rooms, and a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTabTest {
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

    @Test
    public void followTabListsFollowedAnchorsAndOpensRoom() {
        // Set before login, so the follow list the app fetches already includes it.
        server.state.follow(100002, 100003, true);
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_rankBtn));
        // runUntil hands back the supplier's first non-null result, so this waits until the
        // fragment is added under its class-name tag.
        FollowListFragment follow = runUntil(() -> (FollowListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(FollowListFragment.class.getName()));
        // Comparing the whole set means no room beyond these two may be listed. The ternary turns
        // the check into the non-null value runUntil waits for.
        runUntil(() -> RoomListJobsTest.rooms(follow.requireView()).equals(Set.of(7001, 7003)) ? true : null);
        AppDriver.screenshot(main, "j8-follow.png");

        // Emptied so that nextStarted returns the intent from the row tap and not one recorded
        // during login.
        AppDriver.drainStarted();
        RecyclerView list = RoomListJobsTest.list(follow.requireView());
        // Waits until the list has laid out at least one row to tap.
        View first = runUntil(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
        AppDriver.tap(first);
        Intent room = nextStarted();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
    }
}

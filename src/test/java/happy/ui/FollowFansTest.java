/*
 * Seeds follow relations in the stub server's shared state, logs in as Bob and opens the Me tab.
 * From there it opens the fans screen and then the follow screen from the intents their entries
 * start. It waits until each list shows the expected nicknames, then unfollows Carol through her
 * row's button and the confirm dialog. The test passes once the server state no longer holds that
 * follow and the row's item changes.
 */
package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.AttentionAndFansInfo;
import happy.freshView.PullToRefreshListView;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J24: bob follows Alice and Carol, Alice and Carol follow bob; both lists from the Me tab, and unfollowing Carol from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowFansTest {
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
     * Joins the nicknames in adapter order, skipping items of other types. It returns an empty
     * string while the adapter is still null.
     */
    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof AttentionAndFansInfo) sb.append(((AttentionAndFansInfo) o).nickName).append(' ');
        }
        return sb.toString().trim();
    }

    private static ListView open(MainActivity main, int entry, int list, String expected) {
        // Earlier starts are cleared so that nextStarted returns the screen this tap opens.
        AppDriver.drainStarted();
        AppDriver.tap(main.findViewById(entry));
        Activity screen = AppDriver.open(nextStarted()).get();
        ListView view = ((PullToRefreshListView) screen.findViewById(list)).getRefreshableView();
        // The list loads asynchronously; the match is exact, so both names and their order must
        // agree.
        runUntil(() -> expected.equals(names(view)) ? true : null);
        return view;
    }

    @Test
    public void followAndFansListsUnfollowFromList() {
        // Only Bob following Carol is added here. The expected follow list "Alice Carol" and the
        // count of 1 after the unfollow require the server's starting state to already hold Bob
        // following Alice.
        server.state.follow(100002, 100003, true);
        server.state.follow(100001, 100002, true);
        server.state.follow(100003, 100002, true);
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        // Switching tabs finishes on the looper, so the test polls until the follow entry is
        // shown.
        runUntil(() -> main.findViewById(R.id.txt_attention) != null && main.findViewById(R.id.txt_attention).isShown() ? true : null);

        // The list's context is the activity that hosts it, used for the screenshot and the back
        // tap.
        Activity fans = (Activity) open(main, R.id.txt_fans, R.id.fans_pull_refresh_List, "Alice Carol").getContext();
        AppDriver.screenshot(fans, "j24-fans.png");
        AppDriver.tap(fans.findViewById(R.id.rl_back));
        assertTrue(fans.isFinishing());
        ListView follows = open(main, R.id.txt_attention, R.id.attention_pull_refresh_List, "Alice Carol");
        AppDriver.screenshot((Activity) follows.getContext(), "j24-follows.png");
        View carol = null;
        // Only rows currently laid out are searched; if Carol's row is off screen, carol stays
        // null and the tap fails.
        for (int i = 0; i < follows.getChildCount(); i++) {
            TextView name = follows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "Carol".contentEquals(name.getText())) carol = follows.getChildAt(i);
        }
        // A final copy for the lambda below.
        View carolRow = carol;
        AppDriver.tap(carol.findViewById(R.id.tv_attentionOrFans_btn));
        runUntil(() -> ShadowDialog.getLatestDialog() != null ? true : null);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Polls until the unfollow reaches the server; the supplier gives null while the follow
        // still exists.
        runUntil(() -> server.state.follows(100002, 100003) ? null : true);
        // One follow remains, Alice's.
        assertEquals(1, server.state.followCount(100002));
        // Carol's row turns to the follow picture, still worded
        runUntil(() -> ((AttentionAndFansInfo) follows.getItemAtPosition(follows.getPositionForView(carolRow))).fid == 0 ? true : null);
        AppDriver.screenshot((Activity) follows.getContext(), "j24-unfollowed.png");
    }
}

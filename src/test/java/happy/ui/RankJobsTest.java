package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.RankUser;
import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;
import happy.ui.main.fragment.NewHomeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import rank.RoomRankFragment;
import stubserver.StubServer;

/**
 * J25: Dave and Carol have sent gifts in Alice's lounge; bob enters it and opens the room rank,
 * which lists them by what they sent. The rank page the home screen opens is the server's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    private static List<String> ranked(FragmentActivity room) {
        List<String> names = new ArrayList<>();
        for (Fragment df : room.getSupportFragmentManager().getFragments()) {
            for (Fragment f : df.isAdded() ? df.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                if (!(f instanceof RoomRankFragment) || f.getView() == null) continue;
                RecyclerView list = f.getView().findViewById(R.id.fragment_room_rank_list_rank_list);
                for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((RankUser) o).nickname);
                return names;
            }
        }
        return names;
    }

    @Test
    public void roomRankListsSendersInOrder() {
        server.state.rooms.get(7001).gifts.put(100003, 50L);
        server.state.rooms.get(7001).gifts.put(100004, 300L);
        MainActivity main = AppDriver.login("100002", "bob12345");
        main.findViewById(R.id.tab_homepageBtn).performClick();
        View homeRank = runUntil(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(NewHomeFragment.class.getName());
            return home == null || home.getView() == null ? null : home.getView().findViewById(R.id.home_rank);
        });
        AppDriver.drainStarted();
        homeRank.performClick();
        Intent web = nextStarted();
        assertEquals(WebViewBannerActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("weburl"), web.getStringExtra("weburl").startsWith(server.baseUrl() + "/H5/RankH5/rankList.html"));

        main.findViewById(R.id.tab_room).performClick();
        View title = runUntil(() -> AppDriver.withText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.drainStarted();
        AppDriver.clickable(title).performClick();
        Intent intent = nextStarted();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        RoomActivity room = AppDriver.<RoomActivity>open(intent).get();
        View rank = runUntil(() -> room.findViewById(R.id.voice_rank));
        rank.performClick();
        List<String> names = runUntil(() -> ranked(room).isEmpty() ? null : ranked(room));
        assertEquals(List.of("Dave", "Carol"), names);
        AppDriver.screenshot(room, "j25-room-rank.png");
    }
}

/*
 * Seeds the stub server's gift totals for room 7001 and for two gifts, logs in as 100002, and
 * checks that each rank screen shows the server's order. The Home and Room tabs' rank icons must
 * both start the web rank page at the same server URL. Entering the room titled "Alice's lounge",
 * the room rank's list is read back through ranked(). The same rank answer is then fetched
 * directly to check the asker's place. The web page's bridge and the profile's ranking WebView
 * lead on to the gift rank. The server is started once per class, and the test writes its state
 * maps directly before opening the screens that load them.
 */
package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.RankUser;
import happy.jsinterface.JsBridge;
import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;
import happy.ui.main.fragment.NewHomeFragment;
import happy.ui.main.fragment.RoomFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rank.RoomRankFragment;
import stubserver.StubServer;

/**
 * J25: Dave and Carol have sent gifts in Alice's lounge; bob enters it and opens the room rank,
 * which lists them by what they sent. The rank page the Home and Room tabs open is the server's; from Alice
 * there, her profile's ranking page opens the gift rank on its second gift tab, ranked as the server counts.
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

    /**
     * Looks through each added top-level fragment's child fragments and returns the nicknames of
     * the first RoomRankFragment that has a view. Fragments not yet added are skipped because they
     * have no child manager to ask. The list comes back empty while no rank fragment is shown,
     * which the caller treats as not ready.
     */
    private static List<String> ranked(FragmentActivity room) {
        List<String> names = new ArrayList<>();
        for (Fragment df : room.getSupportFragmentManager().getFragments()) {
            for (Fragment f : df.isAdded() ? df.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                if (!(f instanceof RoomRankFragment) || f.getView() == null) continue;
                RecyclerView list = f.getView().findViewById(R.id.fragment_room_rank_list_rank_list);
                // The adapter's data order is the order the list shows, so the names keep the
                // ranking.
                for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((RankUser) o).nickname);
                return names;
            }
        }
        return names;
    }

    @Test
    public void roomRankAndGiftRankListWhatTheServerCounted() {
        // Room 7001 totals by sender are 100004→300, 100003→50 and 100002→20, so the expected room
        // rank is Dave, Carol, Bob.
        server.state.rooms.get(7001).gifts.put(100003, 50L);
        server.state.rooms.get(7001).gifts.put(100004, 300L);
        server.state.rooms.get(7001).gifts.put(100002, 20L);
        // This is the gift at index 1 in the key set's order, which the "#1" tab suffix below
        // selects.
        int secondGift = new ArrayList<>(server.state.gifts.keySet()).get(1);
        // The map is copied into a HashMap so it stays writable. With Alice 30, Carol 20, Dave 10
        // and Bob 5, the top three are Alice, Carol, Dave and Bob is fourth.
        server.state.giftsReceived.put(secondGift, new java.util.HashMap<>(Map.of(100001, 30L, 100003, 20L, 100004, 10L, 100002, 5L)));
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_homepageBtn));
        // Returns null until the home fragment has a view, so runUntil keeps waiting.
        View homeRank = runUntil(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(NewHomeFragment.class.getName());
            return home == null || home.getView() == null ? null : home.getView().findViewById(R.id.home_rank);
        });
        AppDriver.screenshot(main, "j25-home.png");
        // Clears the intents started so far, so that nextStarted returns the one this tap starts.
        AppDriver.drainStarted();
        AppDriver.tap(homeRank);
        Intent web = nextStarted();
        assertEquals(WebViewBannerActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the failure message, so a mismatch prints the URL the app actually used.
        assertTrue(web.getStringExtra("weburl"), web.getStringExtra("weburl").startsWith(server.baseUrl() + "/H5/RankH5/rankList.html"));

        AppDriver.tap(main.findViewById(R.id.tab_room));
        // Waiting for the title means the room list has loaded, and it also gives the row tapped
        // to enter the room.
        View title = runUntil(() -> AppDriver.withText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.drainStarted();
        // The Room tab's rank icon opens the same rank page.
        AppDriver.tap(main.getSupportFragmentManager().findFragmentByTag(RoomFragment.class.getName()).getView().findViewById(R.id.home_rank));
        Intent roomRank = nextStarted(WebViewBannerActivity.class);
        assertEquals(web.getStringExtra("weburl"), roomRank.getStringExtra("weburl"));
        AppDriver.screenshot(AppDriver.<WebViewBannerActivity>open(roomRank).get(), "j25-room-rank-page.png");
        AppDriver.tap(AppDriver.clickable(title));
        Intent intent = nextStarted();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        RoomActivity room = AppDriver.<RoomActivity>open(intent).get();
        View rank = runUntil(() -> room.findViewById(R.id.voice_rank));
        AppDriver.tap(rank);
        // Returns null while the list is empty, so runUntil polls until the rows arrive.
        List<String> names = runUntil(() -> ranked(room).isEmpty() ? null : ranked(room));
        assertEquals(List.of("Dave", "Carol", "Bob"), names);
        // the same answer holds the asker's own place (the app reads but shows no such field)
        try (java.io.InputStream in = new java.net.URL(happy.util.UrlBuilder2.roomCashRankUrl(100002, 1, 100001)).openStream()) {
            // Bob's 20 is behind 300 and 50, so the server answers myrank 3.
            com.google.gson.JsonObject mine = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
            assertEquals("3", mine.get("myrank").getAsString());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        AppDriver.screenshot(room, "j25-room-rank.png");

        // The rank page's tap on a user, then a gift on his ranking page (the '#' names its tab).
        WebViewBannerActivity page = AppDriver.<WebViewBannerActivity>open(web).get();
        AppDriver.drainStarted();
        WebView pageView = page.findViewById(R.id.webview_content);
        ((JsBridge) shadowOf(pageView).getJavascriptInterface("jsAndroid")).GoPerson(100001);
        Intent person = nextStarted();
        assertEquals(OtherPersonInfoActivity.class.getName(), person.getComponent().getClassName());
        OtherPersonInfoActivity profile = AppDriver.<OtherPersonInfoActivity>open(person).get();
        TextView nick = profile.findViewById(R.id.txt_nick);
        runUntil(() -> "Alice".contentEquals(nick.getText()) ? true : null);
        assertEquals("ID:100001", ((TextView) profile.findViewById(R.id.txt_id)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.txt_fan_num)).getText().toString().endsWith(" " + server.state.fansCount(100001)));
        AppDriver.screenshot(profile, "j22-other-profile.png");
        AppDriver.drainStarted();
        WebView ranking = profile.findViewById(R.id.other_ranklist);
        // Appends "#1" to the ranking page's last URL, so the gift rank opens on the second gift's
        // tab seeded above.
        shadowOf(ranking).getWebViewClient().shouldOverrideUrlLoading(ranking, shadowOf(ranking).getLastLoadedUrl() + "#1");
        Intent giftRank = nextStarted();
        assertEquals(GifRankActivity.class.getName(), giftRank.getComponent().getClassName());
        GifRankActivity gifts = AppDriver.<GifRankActivity>open(giftRank).get();
        // The rows come with a layout pass, which waits for the next frame.
        View fourth = runUntil(() -> {
            // Lets 20 ms of frames run on each poll, so the rows can be laid out before the
            // search.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return AppDriver.withText(gifts.getWindow().getDecorView(), "Bob");
        });
        assertEquals(List.of("Alice", "Carol", "Dave"), List.of(
                ((TextView) gifts.findViewById(R.id.rank_top_name1)).getText().toString(),
                ((TextView) gifts.findViewById(R.id.rank_top_name2)).getText().toString(),
                ((TextView) gifts.findViewById(R.id.rank_top_name3)).getText().toString()));
        View row = fourth;
        while (row.getId() != R.id.rl_rank) row = (View) row.getParent();
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());
        AppDriver.screenshot(gifts, "j25-gift-rank.png");
        // A '#' at or beyond the number of gift tabs opens the first tab.
        int firstGift = server.state.gifts.keySet().iterator().next();
        // The first gift's totals are Carol 7, Alice 6 and Bob 5, so Carol tops this tab.
        server.state.giftsReceived.put(firstGift, new java.util.HashMap<>(Map.of(100003, 7L, 100001, 6L, 100002, 5L)));
        // The gift count is one past the last tab index, which should fall back to the first tab.
        shadowOf(ranking).getWebViewClient().shouldOverrideUrlLoading(ranking, shadowOf(ranking).getLastLoadedUrl() + "#" + server.state.gifts.size());
        GifRankActivity first = AppDriver.<GifRankActivity>open(nextStarted(GifRankActivity.class)).get();
        TextView firstTop = first.findViewById(R.id.rank_top_name1);
        runUntil(() -> "Carol".contentEquals(firstTop.getText()) ? true : null);
        first.finish();
        // Each back control must finish its own screen, which the next assertion checks.
        AppDriver.tap(gifts.findViewById(R.id.rl_back));
        AppDriver.tap(profile.findViewById(R.id.ly_back));
        assertTrue(gifts.isFinishing() && profile.isFinishing());
    }
}

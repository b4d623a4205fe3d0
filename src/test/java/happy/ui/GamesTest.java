/*
 * Drives the app under Robolectric against a stub server and checks three things: the home game
 * and task buttons, and the games panel inside a room. The single test logs in as user 100002 and
 * follows each tap through the intents the app starts, reading them with nextStarted and clearing
 * them with drainStarted. It then inspects the resulting web views through their Robolectric
 * shadows. findWebView walks a view tree depth-first to reach the web view, both in the banner
 * activity and inside a room's dialog fragment. Expected values such as URLs and the top-charm
 * user are derived from the server's address and its recorded state.
 */
package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubserver.StubServer;

/**
 * J30: the home game button opens the game centre the server's base config names (not the
 * fallback written in the code), in the app's web screen; in a room, more -> games lists the
 * server's two games and opens one in the room's web dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

    /**
     * Assigned in startServer before any test runs; its base address builds every expected URL,
     * and its state supplies the rooms and users checked below.
     */
    private static StubServer server;

    /**
     * Runs once for the class, so the server is up before the test and is shut by stopServer after
     * it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void homeGameOpensTheServersGameCentre() {
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_homepageBtn));
        AppDriver.tap(runUntil(() -> main.<View>findViewById(R.id.home_game)));
        Intent web = nextStarted(WebViewBannerActivity.class);
        // Exact equality with the server's base address plus the centre path and query, trailing
        // '&' included, proves the button built its address from the server's config.
        String centre = server.baseUrl() + "/Live/Panels/GameCenterNew/index.aspx?sjchannel=4&keepScreen=true&";
        assertEquals(centre, web.getStringExtra("weburl"));
        WebViewBannerActivity page = AppDriver.<WebViewBannerActivity>open(web).get();
        WebView view = runUntil(() -> findWebView(page.getWindow().getDecorView()));
        // runUntil keeps polling while the shadow's last loaded URL is still null, so the prefix
        // check below runs only after the page has asked for a load.
        runUntil(() -> shadowOf(view).getLastLoadedUrl());
        // Only the prefix is compared, so anything the page appends after the centre address does
        // not fail the check.
        assertEquals(true, shadowOf(view).getLastLoadedUrl().startsWith(centre));
        AppDriver.screenshot(page, "j30-game-centre.png");
        // the centre's link to another host opens in the browser, away from the page's bridges
        AppDriver.drainStarted();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A true result means the client takes the load away from the web view; the started intent
        // must then carry the same address as its data.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/game.html"));
        assertEquals("https://elsewhere.example/game.html", AppDriver.nextStarted().getDataString());
        // its game link starts the installed game; the account goes only to a game signed like the app
        PackageInfo gamePackage = new PackageInfo();
        gamePackage.packageName = "com.example.game";
        gamePackage.applicationInfo = new ApplicationInfo();
        gamePackage.applicationInfo.packageName = gamePackage.packageName;
        // One signature on the game; the app's own package is given the same signatures only
        // before the second tap, so the first tap covers the mismatched case.
        gamePackage.signatures = new Signature[]{new Signature("0102")};
        shadowOf(page.getPackageManager()).installPackage(gamePackage);
        String link = server.baseUrl() + "/Live/Panels/GameCenterNew/game?type=2dxgame&packName=com.example.game&sActivity=com.example.game.Main";
        // With signatures differing, the intent must still target the activity named by sActivity,
        // but getStringExtra("upwd") must be null.
        client.shouldOverrideUrlLoading(view, link);
        Intent foreign = AppDriver.nextStarted();
        assertEquals("com.example.game.Main", foreign.getComponent().getClassName());
        assertNull(foreign.getStringExtra("upwd"));
        // Copying the game's signatures onto the app's package info makes them match, after which
        // the same link must pass the current user's password as upwd.
        shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).signatures = gamePackage.signatures;
        client.shouldOverrideUrlLoading(view, link);
        assertEquals(AppStatus.currentUser.GetPassword(), AppDriver.nextStarted().getStringExtra("upwd"));
        // Closing the web page returns to the main screen; the task button then opens the web
        // screen again, and only its title extra is checked.
        page.finish();
        AppDriver.tap(main.findViewById(R.id.home_task));
        assertEquals(main.getString(R.string.my_task_title), nextStarted(WebViewBannerActivity.class).getStringExtra("webtitle"));

        // in a room: more -> games: the two games of the server, one opened in the room's web dialog
        AppDriver.drainStarted();
        AppDriver.tap(main.findViewById(R.id.tab_room));
        View title = runUntil(() -> AppDriver.withText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.tap(AppDriver.clickable(title));
        FragmentActivity room = AppDriver.<FragmentActivity>open(nextStarted(RoomActivity.class)).get();
        // Advancing the main looper 1.1 s lets the room's delayed posts run; the next wait then
        // holds until the server lists user 100002 inside room 7001, before More is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> server.state.rooms.get(7001).inside.containsKey(100002) ? true : null);
        AppDriver.tap(room.findViewById(R.id.room_moreBtn));
        View moreGame = runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.more_game));
        // The message is the failure text; the More panel's game entry must be visible for the
        // list to open.
        assertEquals("the server's game switch shows games", View.VISIBLE, moreGame.getVisibility());
        AppDriver.tap(moreGame);
        // Waits until the adapter reports exactly two games and both rows are laid out as
        // children, so getChildAt(1) below is the second game.
        RecyclerView games = runUntil(() -> {
            RecyclerView list = MyRoomTest.<RecyclerView>dialogView(room, R.id.rv_game);
            return list != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 ? list : null;
        });
        assertEquals("Dice Duel", ((TextView) games.getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString());
        // as a user waits for the games' icons and the ranking's three slots
        android.view.ViewGroup body = (android.view.ViewGroup) games.getParent();
        // Returns null while any row icon still lacks a drawable or any of the three ranking
        // nicknames is empty, so the wait ends only when all have loaded.
        runUntil(() -> {
            for (int i = 0; i < games.getChildCount(); i++) {
                if (((ImageView) games.getChildAt(i).findViewById(R.id.tv_game_icon)).getDrawable() == null) return null;
            }
            for (int slot : new int[]{R.id.game_rank_one, R.id.game_rank_two, R.id.game_rank_three}) {
                if (((TextView) body.findViewById(slot).findViewById(R.id.game_rank_nickname)).length() == 0) return null;
            }
            return true;
        });
        // Runs whatever is still queued on the main looper so the layout is current before
        // positions are measured.
        shadowOf(Looper.getMainLooper()).idle();
        // the ranking's first, the user of most charm, opens his profile on this app's platform
        AppDriver.drainStarted();
        AppDriver.tap(body.findViewById(R.id.game_rank_one));
        Intent first = nextStarted(PersonCenterActivity.class);
        // Expected id is the idx of the server user with the largest charm. The extra's default of
        // 0 makes a missing userId fail, as the default of -1 does for plat.
        assertEquals(server.state.users.values().stream().max(java.util.Comparator.comparingLong(u -> u.charm)).get().idx, first.getIntExtra("userId", 0));
        assertEquals(happy.application.AppStatus.platId, first.getIntExtra("plat", -1));
        for (int i = 0; i < games.getChildCount(); i++) {
            View row = games.getChildAt(i);
            View icon = row.findViewById(R.id.tv_game_icon);
            View name = row.findViewById(R.id.tv_game_name);
            assertTrue("a row shows its icon: " + icon.getWidth() + "x" + icon.getHeight(), icon.isShown() && icon.getHeight() > 0);
            // Gap limit is 8 dp in pixels: 8 at density 1.0, 24 at density 3.0; a name above the
            // icon's bottom fails the first condition.
            assertTrue("the name stands right under its icon: icon to " + icon.getBottom() + ", name from " + name.getTop(),
                    name.getTop() >= icon.getBottom() && name.getTop() - icon.getBottom() <= 8 * row.getResources().getDisplayMetrics().density);
        }
        // the list's Game ranking (after the rows) opens the ranking page
        View rank = body.getChildAt(body.getChildCount() - 1);
        assertEquals(R.id.game_rank_expand, rank.getId());
        AppDriver.screenshot(rank.getRootView(), "j30-game-list.png");
        AppDriver.tap(rank);
        assertTrue(nextStarted(WebViewBannerActivity.class).getStringExtra("weburl").startsWith(server.baseUrl() + "/H5/GameRankingNew"));
        AppDriver.tap(games.getChildAt(1));
        // Scans the room's fragments for a dialog fragment with a live dialog whose web view has
        // begun a load; the URL check then expects game id 2 for the second row.
        WebView game = runUntil(() -> {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    WebView w = findWebView(((DialogFragment) f).getDialog().getWindow().getDecorView());
                    if (w != null && shadowOf(w).getLastLoadedUrl() != null) return w;
                }
            }
            return null;
        });
        assertTrue(shadowOf(game).getLastLoadedUrl().startsWith(server.baseUrl() + "/game/play.aspx?gid=2"));
        AppDriver.screenshot(room, "j30-room-game.png");
    }

    /**
     * Depth-first pre-order search. It returns v if it is a WebView, otherwise the first WebView
     * among its children in index order, and null for a leaf or a tree without one.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGACache;
import com.qw.curtain.lib.HollowInfo;
import com.zalveren.crystal.R;

import happy.entity.SVGInfo;
import happy.ui.AppDriver;
import happy.ui.WebViewBannerActivity;
import happy.ui.svg.SvgPlayerFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J9: a live video room from the Room tab's "Live" list: entered on the server, the room on screen with its event banners; on a first visit the room guide, its hint beside each step's control; a banner opens its event's page; Alice's entry plays her car, Dave's (none) nothing; a swipe up goes to the next room of the list; opening the first room again from the Room tab takes the open room back there; the close button leaves it and the server drops the viewer; a room whose events have not begun shows no banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomWatchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void watchLiveRoom() throws Exception {
        server.state.follows.get(100002).remove(100001); // a first visit as a new user, who follows no one
        RoomActivity activity = bobInAliceRoom();
        String welcome = "Welcome! Be kind in the room.";
        runUntil(() -> shows(activity.findViewById(R.id.chatlist), welcome) ? true : null);
        // the room's event banners: its own first, then the one of every room; a tap opens the event's page
        RoomActivityView banner = activity.findViewById(R.id.view_activity);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ImageView shown = runUntil(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View v = pages.getChildAt(i);
                if (banner.isShown() && v.getWidth() > 0 && v.getLeft() == pages.getScrollX() && ((ImageView) v).getDrawable() != null) return (ImageView) v;
            }
            return null;
        });
        assertEquals(4, pages.getAdapter().getCount()); // two events, looped
        AppDriver.screenshot(activity, "room-live.png");
        // the room guide, a tap a step: Follow, Chat, Gift (it opens the gift dialog), then the dialog's Send and Recharge; each hint beside its control
        List<String> steps = new ArrayList<>();
        for (View step = untilFrame(AppDriver::guide); step != null; ) {
            View hint = AppDriver.guideHints(step).get(0), tapped = step;
            View control = ((HollowInfo) hint.getTag()).targetView;
            TextView word = AppDriver.findText(hint, "");
            steps.add(control.getResources().getResourceEntryName(control.getId()) + (word == null ? "" : " " + word.getText()));
            Dialog gifts = gifts();
            AppDriver.screenshot("room-guide-" + steps.size() + ".png", gifts == null ? new View[]{activity.getWindow().getDecorView(), step.getRootView()}
                    : new View[]{activity.getWindow().getDecorView(), gifts.getWindow().getDecorView(), step.getRootView()});
            if (control.getId() == R.id.room_giftBtn) giftDialog(() -> AppDriver.tap(tapped));
            else AppDriver.tap(step);
            step = runUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                View next = AppDriver.guide();
                return next != tapped ? next : null;
            }, 2_000);
        }
        assertEquals(Arrays.asList("livesignfollow Follow", "room_talkBtn Chat", "room_giftBtn", "sendBtn", "gif_txt3"), steps);
        gifts().onBackPressed();
        AppDriver.tap(shown);
        Intent web = AppDriver.nextStarted(WebViewBannerActivity.class);
        assertEquals("Alice's birthday week", web.getStringExtra("webtitle"));
        assertEquals(server.baseUrl() + "/Live/RoomEvent.aspx?id=2", web.getStringExtra("weburl"));
        WebViewBannerActivity page = AppDriver.<WebViewBannerActivity>open(web).get();
        String loaded = runUntil(() -> shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl());
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>Alice's birthday week</h3><p>In Alice live"));
        }
        AppDriver.screenshot(page, "room-event-page.png");
        page.finish();
        AppDriver.drainStarted();
        // Dave, who has no car, enters: no entrance effect; Alice enters: her car (the shop's car_11.svga) plays
        SvgPlayerFragment effects = fragment(activity, SvgPlayerFragment.class);
        client(100004).enter(8001);
        untilFrame(() -> shows(activity.findViewById(R.id.chatlist), "Dave entered the room") ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ReflectionHelpers.getField(effects, "currentInfo"));
        client(100001).enter(8001);
        SVGInfo car = untilFrame(() -> ReflectionHelpers.getField(effects, "currentInfo"));
        assertTrue(car.path.endsWith("/shop/car_11.svga"));
        // her car's file, fetched and parsed for the effect view, is in its cache
        File file = SVGACache.INSTANCE.buildCacheFile(SVGACache.INSTANCE.buildCacheKey(car.path));
        runUntil(() -> file.exists() ? true : null);
        AppDriver.screenshot(activity, "room-car.png");
        // a swipe up over the room (once it takes one): the next room of the list, Carol's
        RoomSlideVerticalView slide = activity.findViewById(R.id.view_root);
        untilFrame(() -> slide.canSlide() ? true : null);
        long t = SystemClock.uptimeMillis();
        float[] ys = {440, 400, 250, 60, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) slide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, actions[i], 100, ys[i], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        runUntil(() -> room(8003).inside.containsKey(100002) ? true : null);
        assertFalse(room(8001).inside.containsKey(100002));
        assertNull("the guide shows once", runUntil(AppDriver::guide, 1_000));
        // Alice's live from the Room tab again, the room he first entered: the open room takes him back there
        tapRoom(main, 2, "Alice live");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, AppDriver.nextStarted(RoomActivity.class));
        runUntil(() -> room(8001).inside.containsKey(100002) && !room(8003).inside.containsKey(100002) ? true : null);
        AppDriver.tap(activity.findViewById(R.id.room_close));
        runUntil(() -> room(8001).inside.containsKey(100002) ? null : true);
        assertTrue(activity.isFinishing());
        // Carol's live, when her room's one event (the one of every room) has not begun: no empty banner
        server.state.seed.getAsJsonObject("roomJobs").getAsJsonArray("events").get(0).getAsJsonObject().addProperty("fromHours", 1);
        tapRoom(main, 2, "Carol live");
        RoomActivity carol = openRoom().get();
        assertNull(runUntil(() -> carol.findViewById(R.id.view_activity).isShown() ? true : null, 3_000));
        AppDriver.screenshot(carol, "room-no-events.png");
    }
}

package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.opensource.svgaplayer.SVGACache;
import com.zalveren.crystal.R;

import happy.entity.SVGInfo;
import happy.ui.AppDriver;
import happy.ui.svg.SvgPlayerFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** J9: a live video room from the Room tab's "Live" list: entered on the server, the room on screen; Alice's entry plays her car, Dave's (none) nothing; a swipe up goes to the next room of the list; the close button leaves it and the server drops the viewer. */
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
        RoomActivity activity = bobInAliceRoom();
        String welcome = "Welcome! Be kind in the room.";
        runUntil(() -> shows(activity.findViewById(R.id.chatlist), welcome) ? true : null);
        AppDriver.screenshot(activity, "room-live.png");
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
        AppDriver.tap(activity.findViewById(R.id.room_close));
        runUntil(() -> room(8003).inside.containsKey(100002) ? null : true);
        assertTrue(activity.isFinishing());
    }
}

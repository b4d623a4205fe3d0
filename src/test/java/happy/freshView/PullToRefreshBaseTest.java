/*
 * Exercises PullToRefreshRecyclerView in a 480 × 800 layout through synthetic touch drags and
 * direct setRefreshing calls. laidOut builds a fresh view and registers listeners that bump
 * counters in calls; drag feeds it a down, ten moves and an up. Each test then reads isRefreshing,
 * getState or the counters to see which pull the view accepted under its mode.
 */
package happy.freshView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshBaseTest {

    /**
     * calls[0] counts onRefresh, calls[1] onLoadMore and calls[2] the OnRefreshListener2 callback;
     * JUnit makes a new instance for each test, so they start at zero.
     */
    private final int[] calls = new int[3];

    private PullToRefreshRecyclerView laidOut() {
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(RuntimeEnvironment.getApplication());
        // Measured and laid out by hand because the view has no window, so nothing else would give
        // it a size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // BaseListFragment's listener names: onRefresh for a pull-down, onLoadMore for a pull-up.
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
                calls[1]++;
            }
        });
        // Set after the first listener; the first test expects both onRefresh and this one to run,
        // so this does not replace it.
        view.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<RecyclerView>) refreshView -> calls[2]++);
        return view;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps; from 50 to 600 each move adds 55 px.
            float y = fromY + (toY - fromY) * i / 10;
            // Moves are 10 ms apart, and the up follows at 200 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void setRefreshingCallsBothListenersUntilComplete() {
        PullToRefreshRecyclerView view = laidOut();
        view.setRefreshing(true);
        assertTrue(view.isRefreshing());
        assertEquals(1, calls[0]);
        assertEquals(1, calls[2]);
        // A second call while refreshing does not load again.
        view.setRefreshing(true);
        assertEquals(1, calls[0]);
        view.onRefreshComplete();
        // Completing the refresh returns the view to RESET.
        assertEquals(PullToRefreshBase.State.RESET, view.getState());
    }

    @Test
    public void pullDownPastTheHeaderRefreshesAndAShortPullDoesNot() {
        PullToRefreshRecyclerView view = laidOut();
        // A 30 px pull does not start a refresh; the 550 px pull below does, and calls only
        // onRefresh.
        drag(view, 50, 80);
        assertFalse(view.isRefreshing());
        assertEquals(0, calls[0]);
        drag(view, 50, 600);
        assertTrue(view.isRefreshing());
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }

    @Test
    public void pullUpLoadsMoreOnlyInModeBoth() {
        PullToRefreshRecyclerView view = laidOut();
        // In the default mode a pull-up from 700 to 100 starts nothing; after switching to BOTH
        // the same drag calls onLoadMore and neither refresh callback.
        drag(view, 700, 100);
        assertFalse(view.isRefreshing());
        view.setMode(PullToRefreshBase.Mode.BOTH);
        drag(view, 700, 100);
        assertTrue(view.isRefreshing());
        assertEquals(1, calls[1]);
        assertEquals(0, calls[0]);
        assertEquals(0, calls[2]);
    }

    @Test
    public void disabledModeIgnoresPulls() {
        PullToRefreshRecyclerView view = laidOut();
        // With DISABLED even the long 550 px pull that refreshes in the default mode is ignored.
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(view, 50, 600);
        assertFalse(view.isRefreshing());
        assertEquals(0, calls[0]);
    }
}

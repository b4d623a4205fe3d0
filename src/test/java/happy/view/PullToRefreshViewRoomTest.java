package happy.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalveren.crystal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshViewRoomTest {

    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + 55 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        settle(view);
    }

    private static void settle(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void aFinishedRefreshHidesTheHeaderAndTheNextPullRefreshesAgain() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshViewRoom view = new PullToRefreshViewRoom(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ScrollView list = new ScrollView(context);
        list.addView(new View(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        view.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        view.onFinishInflate();
        int[] refreshes = {0};
        view.setOnHeaderRefreshListener(v -> refreshes[0]++);
        View header = view.getChildAt(0);
        settle(view);

        pull(view);
        assertEquals(1, refreshes[0]);
        assertEquals(0, header.getTop());
        // the listener's load done: the header hides, the arrow is back, and a new pull refreshes again
        view.onHeaderRefreshComplete();
        pull(view);
        assertEquals(2, refreshes[0]);
        view.onHeaderRefreshComplete();
        settle(view);
        assertEquals(0, header.getBottom());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pull_to_refresh_image).getVisibility());
    }
}

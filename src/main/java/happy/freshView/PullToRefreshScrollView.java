/*
 * Wraps a ScrollView in the pull-to-refresh behaviour of PullToRefreshBase, built from the context
 * alone.
 */
package happy.freshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh over a ScrollView; its XML child goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        // Stretches a child shorter than the screen to the viewport's full height, so short
        // content still fills the visible area instead of wrapping its height.
        scrollView.setFillViewport(true);
        return scrollView;
    }
}

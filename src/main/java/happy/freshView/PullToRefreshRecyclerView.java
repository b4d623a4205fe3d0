/*
 * Wraps a RecyclerView in the pull-to-refresh behaviour of PullToRefreshBase, built from the
 * context alone; it gets no layout manager or adapter here, so both have to be set on
 * getRefreshableView before it shows items.
 */
package happy.freshView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh over a RecyclerView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }
}

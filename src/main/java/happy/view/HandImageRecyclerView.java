/*
 * A RecyclerView that reports a shown item to its OnItemScrollChangeListener: the first child
 * after every layout, and the last attached child whenever scrolling changes it. lastChild holds
 * the view reported last, so repeated scroll events with the same last child are reported only
 * once.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HandImageRecyclerView extends RecyclerView {
    private OnItemScrollChangeListener scrollListener;
    private View lastChild;

    public HandImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Views are compared by identity, so a repeat is suppressed only while the same
                // view object stays last.
                View child = getChildAt(getChildCount() - 1);
                if (scrollListener != null && child != null && child != lastChild) {
                    lastChild = child;
                    scrollListener.onItemShown(lastChild, getChildPosition(lastChild));
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout resets lastChild to the first child, so the next scroll reports the last
        // child again even if it was reported before.
        lastChild = getChildAt(0);

        if (scrollListener != null) {
            scrollListener.onItemShown(lastChild, getChildPosition(lastChild));
        }
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface OnItemScrollChangeListener {
        /**
         * Called with the first child after layout and with the last child when it changes on scroll.
         *
         * @param view     current view
         * @param position current view position
         */
        void onItemShown(View view, int position);
    }
}

/*
 * Lays the content child out at full width and lines the menu children up past its right edge, so
 * opening is just moving the layout's own scrollX between 0 and the summed menu width.
 * onInterceptTouchEvent takes over a gesture once it is clearly horizontal; onTouchEvent then
 * drags scrollX and, on release, animates to the nearer end. Both hooks share downX, lastX and
 * dragging. SwipeTouchListener, added to a RecyclerView, closes open rows when a touch lands
 * elsewhere.
 */
package happy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item whose first child is the content and whose other children form a menu (e.g. a delete
 * button) to its right; a swipe to the left reveals the menu, released past half it stays open.
 */
public class SwipeItemLayout extends ViewGroup {

    private final int touchSlop;
    private boolean canTouch = true;
    private boolean dragging;
    private float downX, downY, lastX;
    /**
     * Kept so a new open or close can cancel one still running.
     */
    private ValueAnimator animator;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        // Turning touch off also snaps the item shut at once, without animation.
        if (!canTouch) {
            scrollTo(0, 0);
        }
    }

    /**
     * Sum of the measured widths of every child after the first: buttons of 120 and 80 px give
     * 200. It is only valid after measure, and 0 with just the content child.
     */
    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // Any scroll past 0 counts as open, including a drag left part-way.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The item's size comes from the content alone. Menus then get the final height as an
        // exact spec, so they fill the row, and a width from their own layout params.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Menus start at the item's right edge, outside the visible area. With width 1080 and
        // menus of 120 and 80, they sit at 1080..1200 and 1200..1280, and scrollX 200 brings both
        // into view.
        getChildAt(0).layout(0, 0, r - l, height);
        int left = r - l;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(left, 0, left + menu.getMeasuredWidth(), height);
            left += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canTouch) {
            // With touch off, every touch goes to the children and none is intercepted.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Returning false on down lets children still receive the touch, so taps on them
                // keep working.
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The move must pass the slop and be more horizontal than vertical. With slop 16:
                // dx 30, dy 10 starts a drag, while dx 30, dy 40 does not, so the list can scroll.
                // The parent is then told not to intercept, so it cannot take the swipe back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canTouch) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A down that reaches here was not taken by a child; returning true keeps the rest
                // of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises scrollX, clamped to 0..menu width. Scroll 50,
                    // lastX 300, x 260 gives 90.
                    int scroll = (int) (getScrollX() + lastX - x);
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), scroll)), 0);
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The release settles by half the menu. With a 200 px menu, scroll 101 opens
                    // and 100 closes; a cancel settles the same way.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                // A tap without a drag closes an open item instead of clicking. A cancel does
                // neither.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (isOpen()) {
                        close();
                    } else {
                        performClick();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Cancelling first stops two animations from fighting over scrollX.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    /**
     * Closes the open item of a RecyclerView when a touch goes down anywhere else.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * The context is not used.
         */
        public SwipeTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Open items in every row other than the one under the finger are closed.
                // Returning true sends the rest of that gesture to the empty onTouchEvent below,
                // so a touch that closes a menu does nothing else.
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                boolean handled = false;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    SwipeItemLayout item = findSwipeItem(child);
                    if (item != null && item.isOpen() && child != touched) {
                        item.close();
                        handled = true;
                    }
                }
                return handled;
            }
            return false;
        }

        /**
         * Depth-first search that returns the first SwipeItemLayout found, starting with the view
         * itself, or null.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

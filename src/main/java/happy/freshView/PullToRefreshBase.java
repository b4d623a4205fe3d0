/*
 * Wraps a refreshable view between a header and a footer, and turns vertical drags at its edges
 * into a scroll of the whole layout. onInterceptTouchEvent watches the gesture and takes it over
 * once checkDragStart sets beingDragged; onTouchEvent then lets pullEvent scroll by half the
 * finger distance and switch between the pull and release states. On release it either moves to
 * REFRESHING, parks the header or footer in view and calls the listener, or animates back to
 * RESET. The owner must call onRefreshComplete to leave REFRESHING; until then touches are
 * ignored.
 */
package happy.freshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveren.crystal.R;

/**
 * The app's pull-to-refresh container: a vertical layout of a header, the refreshable view and a
 * footer. Header and footer are hidden by negative padding; a drag at the top (or bottom) of the
 * refreshable view scrolls them in, and a release past their height starts refreshing.
 * XML children are added to the refreshable view when it is a ViewGroup.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH allows header and footer, so both of these return true for it.
         */
        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * A drag goes from RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, or back
     * to RESET if released too early.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Pull-down calls onPullDownToRefresh, pull-up onPullUpToRefresh; a listener may implement
     * those or their other names, onRefresh and onLoadMore.
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Every method has a default, so a listener overrides only the names it needs; the pull
         * methods forward to onRefresh and onLoadMore.
         */
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onLoadMore(PullToRefreshBase<V> refreshView) {
        }

        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onLoadMore(refreshView);
        }
    }

    /**
     * A listener for the pull-down only.
     */
    public interface OnRefreshListener2<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The content moves by the finger distance divided by this; a 150 px drag scrolls 75 px.
     */
    static final float FRICTION = 2.0f;
    static final int SCROLL_DURATION = 200;

    private T refreshableView;
    private TextView headerText, footerText;
    private ProgressBar headerProgress, footerProgress;
    private View headerLayout, footerLayout;
    private int loadingSize;
    private int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean pullFromStart = true;
    private boolean beingDragged;
    private float initialX, initialY, lastX, lastY;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Height of the header and footer and the pull distance needed to release: 60 dp, for
        // example 180 px at density 3.
        loadingSize = (int) (60 * getResources().getDisplayMetrics().density);

        headerLayout = createLoadingLayout(context, true);
        // super.addView bypasses the override below, which would otherwise push the header into
        // the refreshable view.
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the refreshable view fill all the space left by header and
        // footer.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerLayout = createLoadingLayout(context, false);
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        // Negative padding of one loading height places the header just above the top edge and the
        // footer just below the bottom edge, so both stay hidden at scroll 0.
        setPadding(0, -loadingSize, 0, -loadingSize);
        resetLabels();
    }

    private View createLoadingLayout(Context context, boolean header) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        // The spinner is half the loading height, 30 dp, and the text is indented by a third of
        // that, 10 dp.
        int size = loadingSize / 2;
        layout.addView(progress, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setPadding(size / 3, 0, 0, 0);
        layout.addView(text);
        progress.setVisibility(GONE);
        if (header) {
            headerProgress = progress;
            headerText = text;
        } else {
            footerProgress = progress;
            footerText = text;
        }
        return layout;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * canScrollVertically(-1) is false once the view sits at its top, so a pull-down may start
     * only there.
     */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Children declared in XML end up inside the refreshable view; if that view is not a
     * ViewGroup, inflating children throws.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * The new mode is checked on the next drag start; a drag or refresh already running is not
     * stopped.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public State getState() {
        return state;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts refreshing from the start as if pulled down, and calls the listener.
     */
    public final void setRefreshing(boolean doScroll) {
        // A call while already refreshing does nothing, so the listener is not called twice.
        if (!isRefreshing()) {
            // Set before setState so the header, not the footer, gets the refreshing label and
            // spinner.
            pullFromStart = true;
            setState(State.REFRESHING);
            if (doScroll) {
                smoothScrollTo(-loadingSize);
            } else {
                // A scroll of minus one loading height shows the whole header.
                scrollTo(0, -loadingSize);
            }
            callRefreshListener();
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            // Scrolling back to 0 hides the header or footer behind the negative padding again.
            smoothScrollTo(0);
        }
    }

    void setState(State state) {
        this.state = state;
        // pullFromStart picks which label and spinner change, so callers set it before calling
        // this. RESET restores both.
        TextView text = pullFromStart ? headerText : footerText;
        ProgressBar progress = pullFromStart ? headerProgress : footerProgress;
        switch (state) {
            case RESET:
                resetLabels();
                break;
            case PULL_TO_REFRESH:
                text.setText(R.string.pull_to_refresh_pull_label);
                break;
            case RELEASE_TO_REFRESH:
                text.setText(R.string.pull_to_refresh_release_label);
                break;
            case REFRESHING:
                text.setText(R.string.pull_to_refresh_refreshing_label);
                progress.setVisibility(VISIBLE);
                break;
        }
    }

    private void resetLabels() {
        headerText.setText(R.string.pull_to_refresh_pull_label);
        footerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
    }

    /**
     * A pull-up reaches only OnRefreshListener; OnRefreshListener2 is called only for a pull-down.
     */
    private void callRefreshListener() {
        if (pullFromStart) {
            if (onRefreshListener != null) {
                onRefreshListener.onPullDownToRefresh(this);
            }
            if (onRefreshListener2 != null) {
                onRefreshListener2.onRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing no gesture is taken over, so the refreshable view keeps scrolling
        // normally.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = event.getX();
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = event.getX();
                initialY = lastY = event.getY();
                beingDragged = false;
                // Claiming ACTION_DOWN keeps the later moves coming here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Released past the loading height: park the header or footer fully in view
                    // and refresh; otherwise slide back.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        smoothScrollTo(pullFromStart ? -loadingSize : loadingSize);
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                // Only a tap that never became a drag counts as a click.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        return false;
    }

    /**
     * Starts a drag when the move passes the touch slop, is mostly vertical, and goes the way the
     * mode allows from an edge the refreshable view has reached.
     */
    private void checkDragStart(MotionEvent event) {
        // lastY changes only on touch-down and when a drag starts, so dy is the distance from the
        // touch-down point until then.
        float dy = event.getY() - lastY;
        float dx = event.getX() - lastX;
        // Example: with a touch slop of 8 px, dy 10 and dx 4 start a drag; dy 10 and dx 12 do not,
        // since the move is mostly sideways.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && mode.showHeader() && isReadyForPullStart()) {
                beingDragged = true;
                pullFromStart = true;
            } else if (dy < 0 && mode.showFooter() && isReadyForPullEnd()) {
                beingDragged = true;
                pullFromStart = false;
            }
            if (beingDragged) {
                lastY = event.getY();
            }
        }
    }

    /**
     * Example: a pull-down from y 100 to 250 gives min(-150, 0) / 2 = -75, so 75 px of header
     * shows; at 180 px loading height the state is PULL_TO_REFRESH, and at y 500 the scroll of
     * -200 gives RELEASE_TO_REFRESH. Moving back past the start clamps to 0.
     */
    private void pullEvent() {
        int scroll;
        if (pullFromStart) {
            scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        }
        scrollTo(0, scroll);
        // At scroll 0 the state is left as it was, so the label does not flicker at the edge.
        if (scroll != 0) {
            setState(Math.abs(scroll) >= loadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling the running animation stops two animators from fighting over the scroll
        // position; the new one starts from wherever the scroll is now.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        scrollAnimator.start();
    }
}

/*
 * Lets the user drag one child, the view with id view_widgets, sideways, keeping its translationX
 * clamped between 0 and the container width, then animates it to a resting point.
 * onInterceptTouchEvent takes a gesture only after horizontal movement passes the touch slop and
 * no descendant under the finger can scroll that way. After that, onTouchEvent moves the content
 * through dragBy and scrollContentBy. On release, settleOnRelease picks a target and a duration
 * and starts settleAnimator, whose updates flow back through dragBy. dragState (idle, dragging or
 * settling) is shared by these paths and reported to the OnSlideListener. A leftward release while
 * the content sits at 0 calls onOpenRightDrawer instead. setCanScroll(false) turns all of this
 * off.
 */
package happy.ui.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalveren.crystal.R;

import happy.util.Logger;

public class RoomSlideHorizontalView extends ConstraintLayout {
    private final String tag = getClass().getSimpleName();
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minSwipeDistance;
    /**
     * Id of the pointer whose coordinates drive the drag. Every coordinate read during a move or
     * release resolves it through findPointerIndex.
     */
    private int activePointerId;

    private int width;
    private View contentView;

    private ValueAnimator settleAnimator;
    /**
     * The last value the settle animator produced. The update listener turns the animator's
     * absolute values into per-frame deltas with it.
     */
    private float lastAnimatedValue;

    /**
     * The point the release distance is measured from. It is reset when dragging starts and when
     * the tracked pointer changes.
     */
    private float downX;
    private float lastX;
    /**
     * Holds one of the STATE_* constants and starts at STATE_IDLE (0).
     */
    private int dragState;
    private VelocityTracker velocityTracker;
    private OnSlideListener slideListener;
    private boolean canScroll = true;

    /**
     * Ease-out curve f(t) = (t-1)^5 + 1, so f(0)=0 and f(1)=1. Since f(0.5)=0.96875, almost all of
     * the motion happens in the first half of the animation.
     */
    private static final Interpolator quintOutInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public interface OnSlideListener {
        void onPageScrollStateChanged(int newState);

        void onSlide(@NonNull View drawer, int leftOffset, int rightOffset, int deltaX, int deltaY);

        void onOpenRightDrawer();
    }

    public RoomSlideHorizontalView(Context context) {
        this(context, null);
    }

    public RoomSlideHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSlideHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final float density = context.getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        // The system minimum fling velocity is multiplied by density and by 4. The minimum swipe
        // is 25 dp, for example 75 px at density 3. Both must be exceeded for a release to count
        // as a fling.
        minFlingVelocity = (int) (configuration.getScaledMinimumFlingVelocity() * density * 4);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minSwipeDistance = (int) (25 * density);

        // One animator is reused for every settle. Its start and end values and its duration are
        // set in animateContent.
        settleAnimator = new ValueAnimator();
        settleAnimator.setInterpolator(quintOutInterpolator);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                // Moves by the change since the previous frame. For example, with
                // lastAnimatedValue 200, frames of 260 and then 300 call dragBy(60) and then
                // dragBy(40).
                final float dx = value - lastAnimatedValue;
                lastAnimatedValue = value;
                dragBy(dx);
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setDragState(STATE_SETTLING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the animator also ends it. setDragState(STATE_DRAGGING) changes the
                // state before it cancels, so a touch that catches the content stays in dragging
                // here instead of dropping back to idle.
                if (dragState == STATE_SETTLING) {
                    setDragState(STATE_IDLE);
                }
            }
        });
    }

    private void trackVelocity(MotionEvent event) {
        // The tracker is obtained lazily on the first event and recycled on up or cancel, so each
        // gesture starts with fresh samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void cancelSettleAnimator() {
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running settle so that updates do not keep moving the content after the view
        // leaves the window.
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // settleOnRelease, scrollContentBy and getIsClearMode all read contentView, so the
        // inflated layout must contain this id.
        contentView = findViewById(R.id.view_widgets);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, the view never intercepts and children receive every event.
        if (!getCanScroll()) {
            return false;
        }

        trackVelocity(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                activePointerId = event.getPointerId(event.getActionIndex());
                downX = x;
                lastX = x;
                // Touching during a settle grabs the content at once. Switching to dragging
                // cancels the animator and makes this method return true.
                if (dragState == STATE_SETTLING) {
                    setDragState(STATE_DRAGGING);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_UP: {
                recycleVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                final float dx = x - lastX;
                final float xDiff = Math.abs(dx);

                // A descendant under the finger that can scroll horizontally for this movement
                // keeps the gesture. lastX moves along so that the slop is measured from here
                // afterwards.
                if (canViewScroll(this, false, (int) dx, (int) x, (int) y)) {
                    lastX = x;
                    return false;
                }

                // The slop is measured from lastX, which moves only when a child claimed a step or
                // when dragging began.
                if (xDiff >= touchSlop) {
                    setDragState(STATE_DRAGGING);
                    downX = x;
                    lastX = x;
                }

                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                handlePointerDown(event);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(event);
                break;
            }
        }
        // Returning true steals the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return dragState == STATE_DRAGGING;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // width stays 0 until the first size pass, so the clamping and settle thresholds depend on
        // layout having happened.
        width = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!getCanScroll()) {
            return false;
        }

        trackVelocity(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                activePointerId = event.getPointerId(event.getActionIndex());
                downX = x;
                lastX = x;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                float diffX = x - downX;
                // Once dragging, the content follows each move's delta from lastX. Before that, it
                // waits until the finger is more than touchSlop from downX, then rebases downX and
                // lastX so the content does not jump by the slop.
                if (dragState == STATE_DRAGGING) {
                    dragBy(x - lastX);
                } else if (Math.abs(diffX) > touchSlop) {
                    setDragState(STATE_DRAGGING);
                    downX = x;
                    lastX = x;
                }

                lastX = x;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                if (dragState == STATE_DRAGGING) {
                    // A cancelled drag settles as a release with no distance and no velocity. That
                    // takes the slow-release path with the rightward (dx >= 0) thresholds.
                    settleOnRelease(0, 0);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second, clamped to maxFlingVelocity in either
                // direction. The velocity is read before the tracker is recycled.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float xVelocity = velocityTracker.getXVelocity(activePointerId);
                recycleVelocityTracker();
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float x = event.getX(pointerIndex);
                // Measured from downX, which was rebased when dragging started, so the touch slop
                // is not counted.
                final float dx = x - downX;
                settleOnRelease(dx, xVelocity);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                handlePointerDown(event);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(event);
                break;
            }
        }
        // Always consumes the event so that later events of the gesture keep arriving here.
        return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private boolean getCanScroll() {
        return canScroll;
    }

    /**
     * Walks visible children from the top-most down, taking only those that contain the point.
     * Coordinates are converted into each child's space, including the parent's scroll offsets. It
     * returns true if any descendant can scroll horizontally toward -dx. For example, a finger
     * moving right (dx = +10) asks canScrollHorizontally(-10). The root passes checkV false, so
     * this view itself never counts.
     */
    private boolean canViewScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int childCount = group.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                if (x + scrollX < child.getLeft() || x + scrollX >= child.getRight()
                        || y + scrollY < child.getTop() || y + scrollY >= child.getBottom()) {
                    continue;
                }
                if (canViewScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        return checkV && v.canScrollHorizontally(-dx);
    }

    private void settleOnRelease(float dx, float xVelocity) {
        float newPosition;
        int duration;
        final float translation = contentView.getTranslationX();
        final float width = this.width;
        final float twoFifthsWidth = width / 5.0f * 2;
        final float threeFifthsWidth = width / 5.0f * 3;
        // A fling needs both enough speed and enough distance. Otherwise the resting point comes
        // from how far the content already sits, in fifths of the width.
        if (Math.abs(xVelocity) > minFlingVelocity && Math.abs(dx) > minSwipeDistance) {
            if (xVelocity > 0) {
                // Fling to the right
                newPosition = translation > 0 ? width : 0;
            } else {
                // Fling to the left
                if (translation == 0) {
                    // A leftward fling while the content rests at 0 opens the right drawer and
                    // does not animate.
                    openRightDrawer();
                    return;
                }
                newPosition = translation < 0 ? -width : 0;
            }
            int velocityDistance = 300;
            // velocityTracker caps speed at maxFlingVelocity, so this lies between 300 and 600 ms.
            // For example, half the maximum speed gives 600 - 150 = 450 ms.
            duration = 600 - (int) (velocityDistance * (Math.abs(xVelocity) / maxFlingVelocity));
        } else {
            if (dx < 0) {
                if (translation == 0) {
                    openRightDrawer();
                    return;
                }

                newPosition = translation >= twoFifthsWidth ? width
                        : translation < -threeFifthsWidth ? -width : 0;
            } else {
                newPosition = translation >= threeFifthsWidth ? width
                        : translation < -twoFifthsWidth ? -width : 0;
            }
            // The time grows with the distance left to travel. For example, going from 650 to 1000
            // with width 1000 gives 300 + 70 = 370 ms.
            duration = 300 + (int) (200 * (Math.abs(newPosition - translation) / width));
        }
        animateContent(translation, newPosition, duration);
    }

    // Moves the content within [0, width] and returns the part of the distance that could not be applied.
    private float scrollContentBy(float distance) {
        // With width 1000: translation 900 plus 200 clamps to 1000, reports 100 applied and
        // returns 100. Translation 50 minus 80 clamps to 0, reports -50 and returns -30.
        if (distance == 0) {
            return 0;
        }
        final float contentWidth = width;
        float requestedScroll;
        float overScroll = contentView.getTranslationX() + distance;
        if (overScroll < 0) {
            requestedScroll = 0;
        } else if (overScroll > contentWidth) {
            overScroll -= contentWidth;
            requestedScroll = contentWidth;
        } else {
            requestedScroll = overScroll;
            overScroll = 0;
        }
        contentView.setTranslationX(requestedScroll);
        // The listener gets only the part of the distance that was actually applied.
        notifyScrolled(contentView, distance - overScroll);
        return overScroll;
    }

    private void handlePointerDown(MotionEvent event) {
        final int index = event.getActionIndex();
        final float x = event.getX(index);
        activePointerId = event.getPointerId(index);
        downX = x;
        lastX = x;
    }

    private void handlePointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // When the tracked pointer lifts, tracking moves to the pointer at index 1 if index 0
            // lifted, otherwise to index 0. Both X anchors are rebased so the content does not
            // jump.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            final float x = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            downX = x;
            lastX = x;
        }
    }

    private void dragBy(float dx) {
        if (dx == 0) return;
        scrollContentBy(dx);
    }

    private void notifyScrolled(View drawerView, float scrollDistance) {
        if (slideListener != null) {
            // leftOffset is contentView's X, which includes its translation. rightOffset and
            // deltaY are always 0.
            slideListener.onSlide(drawerView, (int) drawerView.getX(), 0, (int) scrollDistance, 0);
        }
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    void setDragState(int state) {
        // Repeating the same state is ignored, so the listener hears only real changes.
        if (dragState == state) return;

        dragState = state;
        if (state == STATE_DRAGGING) {
            // Dragging stops ancestors from taking the gesture and halts any settle in progress.
            getParent().requestDisallowInterceptTouchEvent(true);
            cancelSettleAnimator();
        }

        if (slideListener != null) {
            slideListener.onPageScrollStateChanged(dragState);
        }
    }

    private void openRightDrawer() {
        Logger.info(tag, "openRightDrawLayout");
        // Ends at idle without moving the content. Acting on the drawer is left to the listener.
        setDragState(STATE_IDLE);
        if (slideListener != null) {
            slideListener.onOpenRightDrawer();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void animateContent(float fromX, float newPosition, int duration) {
        // Already at the target: goes straight to idle, because no animation will run to reset the
        // state.
        if (fromX == newPosition) {
            setDragState(STATE_IDLE);
            return;
        }
        // Seeded before start so the first update's delta is measured from the current
        // translation.
        lastAnimatedValue = fromX;
        settleAnimator.setFloatValues(fromX, newPosition);
        settleAnimator.setDuration(duration);
        settleAnimator.start();
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * True once the content is translated by at least the full width, meaning it has been pushed
     * off to the right.
     */
    public boolean getIsClearMode() {
        boolean isClearMode = false;
        float translation = contentView.getTranslationX();
        if (translation >= this.width) {
            isClearMode = true;
        }
        return isClearMode;
    }
}

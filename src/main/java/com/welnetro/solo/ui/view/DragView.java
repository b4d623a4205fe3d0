/*
 * Makes a FrameLayout draggable by finger, moving it through its translation, and lets it keep
 * gliding after a fling until an OverScroller settles. Every touch event goes to a
 * GestureDetector: onDown records the start point and stops a running fling, onScroll shifts the
 * translation by each finger step, and onFling turns VelocityTracker samples into a scroller run
 * in screen coordinates that computeScroll applies frame by frame. lastX and lastY are shared by
 * both phases. When a fling ends with the view fully off screen, the listener is told and the view
 * is hidden.
 */
package com.welnetro.solo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnetro.ext.DisplayExtKt;

public class DragView extends FrameLayout {
    private OverScroller scroller;

    private GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;

    /**
     * Previous position: during a drag it is in view coordinates shifted back to where the view
     * was at the down event, and during a fling it is the scroller's previous screen position.
     */
    private float lastX;
    private float lastY;
    /**
     * Touch point of the down event; together with lastX and lastY it gives how far the view has
     * already moved in this drag.
     */
    private float downX;
    private float downY;

    private int minFlingVelocity;
    private int maxFlingVelocity;

    //View的宽高
    private int viewWidth;
    /**
     * Set in onSizeChanged and zero until then; a fling may carry the view this far past the left
     * or top edge before the scroller stops.
     */
    private int viewHeight;

    //屏幕的宽高
    private int screenWidth;
    /**
     * Read once in the constructor and not updated afterwards, so they bound every fling and the
     * off-screen check.
     */
    private int screenHeight;
    //view 是否处于屏幕外
    private boolean outOfBounds;
    //是否在惯性滑动
    private boolean flinging;

    /**
     * May be null, in which case going off screen only hides the view.
     */
    OutScreenListener outScreenListener;
    public DragView(@NonNull Context context) {
        this(context, null);
    }

    public DragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DragView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // gestureListener is a field initializer, which runs before the constructor body, so it is
        // already set here.
        gestureDetector = new GestureDetector(context, gestureListener);
        velocityTracker = VelocityTracker.obtain();
        // A fling slower than the minimum on both axes is ignored; the maximum caps the velocity
        // handed to the scroller.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        scroller = new OverScroller(context, interpolator);
        screenWidth = DisplayExtKt.screenWidth(context);
        screenHeight = DisplayExtKt.screenHeight(context);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The down event is the first velocity sample; onScroll adds the later, corrected
            // ones.
            velocityTracker.addMovement(e);
            downX = lastX = e.getX();
            downY = lastY = e.getY();
            // A new touch stops a running fling where it is; flinging stays true, so the next
            // computeScroll finds the scroller finished and runs the off-screen check once.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Uses the tracker's samples rather than the detector's velocities; 1000 gives pixels
            // per second, capped at the maximum. Clearing afterwards keeps this gesture's samples
            // out of the next one.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float xVelocity = velocityTracker.getXVelocity();
            float yVelocity = velocityTracker.getYVelocity();
            velocityTracker.clear();
            fling(xVelocity, yVelocity);

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Event coordinates are relative to the view, which has already moved by lastX -
            // downX; adding that back measures from where the view was at down, so the delta is
            // pure finger travel. Example: down at x 50, finger moves 10 then 10 more; the second
            // event reads 60, is offset by 10 to 70, and gives a delta of 10 instead of 0.
            e2.offsetLocation(lastX - downX, lastY - downY);
            // The corrected event is tracked, so the velocity follows the finger and not the
            // moving view.
            velocityTracker.addMovement(e2);

            float moveX = e2.getX();
            float moveY = e2.getY();
            float deltaX = moveX - lastX;
            float deltaY = moveY - lastY;

            translateBy(deltaX, deltaY);

            lastX = moveX;
            lastY = moveY;

            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // onTouchEvent consumes every event, so a tap has to trigger the click itself.
            performClick();
            return true;
        }
    };

    private void fling(float velocityX, float velocityY) {
        // Returns only when both axes are under the minimum; one fast axis is enough to fling
        // both.
        if (Math.abs(velocityX) < minFlingVelocity && Math.abs(velocityY) < minFlingVelocity) {
            return;
        }
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];


        // Switches lastX and lastY to screen coordinates, matching the scroller's start, so the
        // first delta in computeScroll is zero.
        lastX = startX;
        lastY = startY;

        // The view may travel until it is just fully off screen: one view size past the left or
        // top edge, or up to the right or bottom edge.
        int minX = -viewWidth;
        int maxX = screenWidth;

        int minY = -viewHeight;
        int maxY = screenHeight;

        flinging = true;

        scroller.fling(startX, startY, (int) velocityX, (int) velocityY,
                minX, maxX, minY, maxY);
        // The redraw makes computeScroll run and start stepping the fling.
        postInvalidate();
    }

    /**
     * 沿X轴和Y轴平移
     */
    private void translateBy(float deltaX, float deltaY) {
        setTranslationX(getTranslationX() + deltaX);
        setTranslationY(getTranslationY() + deltaY);
    }

    @Override
    public void computeScroll() {
        // computeScroll runs on every draw; without this guard the finished scroller would rerun
        // the off-screen check each frame.
        if (!flinging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();
            int currentY = scroller.getCurrY();

            // Moves by the change in scroller position, because the scroller works in screen
            // coordinates while the view moves by translation.
            float deltaX = currentX - lastX;
            float deltaY = currentY - lastY;

            translateBy(deltaX, deltaY);

            lastX = currentX;
            lastY = currentY;

            postInvalidate();
        } else {
            flinging = false;
            // 惯性滑动结束后，检查当前屏幕位置是否已移出屏幕
            int[] locaiotns = new int[2];
            this.getLocationOnScreen(locaiotns);
            int currentX = locaiotns[0];
            int currentY = locaiotns[1];

            // The scroller stops at its bounds, so a fling that reaches an edge ends exactly on
            // -viewWidth or screenWidth, which the inclusive comparisons count as off screen.
            // Example: with a screen width of 1080, x stopping at 1080 is out, while at 1079 one
            // pixel column still shows.
            boolean outOfX = currentX <= -viewWidth || currentX >= screenWidth;
            boolean outOfY = currentY <= -viewHeight || currentY >= screenHeight;

            if (outOfX || outOfY) {
                //超出屏幕边界了
                outOfBounds = true;
                if (outScreenListener != null) {
                    outScreenListener.onOutOfScreen();
                }
                setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            // The tracker is released while detached and obtained again in onAttachedToWindow.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asked on every event so an enclosing container does not take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean up = event.getAction() == MotionEvent.ACTION_UP;
        // If a gesture ends with neither a fling nor a tap, its samples are dropped so they do not
        // feed the next gesture's velocity.
        if (!gestureDetector.onTouchEvent(event) && up) {
            velocityTracker.clear();
        }

        // Every event is consumed, including ones the detector ignores.
        return true;

    }

    public void  setOnOutScreenListener(OutScreenListener listener){
        this.outScreenListener = listener;
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface OutScreenListener {
        void onOutOfScreen();
    }
}

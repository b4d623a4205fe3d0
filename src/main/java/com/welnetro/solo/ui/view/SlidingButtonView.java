/*
 * A swipe-to-reveal row: a HorizontalScrollView whose content is stretched to the row's width, so
 * a menu view beside it starts hidden and is shown by scrolling sideways. When the finger lifts,
 * the row snaps fully open or fully closed depending on whether half the menu width has been
 * scrolled, and records the result in menuOpen. In right-to-left layouts the positions swap, with
 * closed at scrollX equal to the menu width and open at 0. The listener hears of each down or move
 * and each snap open.
 */
package com.welnetro.solo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.welnetro.solo.R;

public class SlidingButtonView extends HorizontalScrollView {
    //是否打开
    private Boolean menuOpen = false;
    //删除菜单view
    private View menuView;
    //菜单宽度
    private int menuWidth;
    /**
     * Makes the menu lookup in onMeasure happen only once.
     */
    private Boolean menuBound = false;
    private SlidingListener listener;
    /**
     * When false, touches are ignored and the next changed layout sets menuWidth to 0.
     */
    private boolean canTouch = true;
    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //固定宽度值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Forces the first child of the content container to the row's width before measuring, so
        // the menu beside it lies past the visible edge. This needs the scroll view's child to be
        // a ViewGroup with at least one child; otherwise nothing is resized.
        if (this.getChildCount() > 0 && this.getChildAt(0) instanceof ViewGroup && ((ViewGroup) this.getChildAt(0)).getChildCount() > 0) {
            ((ViewGroup) this.getChildAt(0)).getChildAt(0).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menuBound == false) {
            // Looked up after the first measure; if the id is absent, menuView stays null and
            // menuWidth keeps its last value, 0 at first.
            menuView = SlidingButtonView.this.findViewById(R.id.tv_delete);
            menuBound = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // menuWidth is refreshed only when the bounds change, so a canTouch change takes effect at
        // the next such layout.
        if (changed) {
            //菜单宽度
            if (menuView != null) {
                if (getCanTouch()) {
                    menuWidth = menuView.getWidth();
                } else {
                    menuWidth = 0;
                }
            }
        }
        //菜单关闭 切回到起始位置
        if (!menuOpen) {
            // A closed row is put back at its closed position on every layout, which is menuWidth
            // in RTL and 0 otherwise.
            if (isRtl()){
                scrollTo(menuWidth, 0);
            }else {
                scrollTo(0, 0);
            }

        }
    }

    private boolean isRtl() {
        // 1 is the value of View.LAYOUT_DIRECTION_RTL.
        boolean rtl=1 == getLayoutDirection();
        return rtl;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            // Returning false without calling super stops the scroll view from scrolling at all.
            return false;
        }
        switch (event.getAction()) {
            //手指离开后记录滑动状态
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel skip the scroll view's own handling, so its release fling
                // does not run and the snap alone decides where the row stops.
                if (isRtl()){
                    settleRtl();
                }else {
                    settleLtr();
                }
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    // Fires on every down and move, before the scroll view handles the event.
                    listener.onDownOrMove(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void settleRtl() {
        int scrollX = getScrollX();
        // In RTL a larger scrollX means more closed. Example with menuWidth 200: scrollX 120
        // reaches the threshold of 100 and snaps closed at 200, while 80 snaps open at 0 and
        // notifies.
        if (scrollX >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            menuOpen = false;
        } else {
            smoothScrollTo(0, 0);
            menuOpen = true;
            if (listener != null) {
                listener.onMenuIsOpen(this);
            }
        }
    }

    public void settleLtr() {
        int scrollX = getScrollX();
        // Example with menuWidth 200: scrollX 120 is at least 100, so the row snaps open at 200
        // and notifies, while 80 snaps back to 0. Integer division makes a width of 201 also use
        // 100.
        if (scrollX >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            menuOpen = true;
            if (listener != null) {
                listener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
            menuOpen = false;
        }
    }

    public void closeMenu() {
        // Does nothing if already closed; closing here does not notify the listener.
        if (!menuOpen) {
            return;
        }
        if (isRtl()){
            smoothScrollTo(menuWidth, 0);
        }else {
            smoothScrollTo(0, 0);
        }
        menuOpen = false;
    }


    public boolean getCanTouch() {
        return canTouch;
    }
    public void setCanTouch(boolean canTouch){
        this.canTouch = canTouch;
    }
    public void setSlidingButtonListener(SlidingListener listener) {
        this.listener = listener;
    }

    public boolean getMenuOpen() {
        return menuOpen;
    }

    /**
     * onMenuIsOpen fires only when a release snaps the row open; onDownOrMove fires for each down
     * and move while touches are enabled.
     */
    public interface SlidingListener {
        //菜单打开信息接口
        void onMenuIsOpen(SlidingButtonView slidingButtonView);

        //触发滑动或按下
        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}

// Stand-in for EasyWindow 10.x (com.github.getActivity:EasyWindow; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.window.draggable;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Dragged freely; on release the window springs back to the nearer side of the screen. */
public class SpringBackDraggable extends BaseDraggable {

    private float downX;
    private float downY;
    private float viewX;
    private float viewY;
    private boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] location = new int[2];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getLocationOnScreen(location);
                downX = event.getRawX();
                downY = event.getRawY();
                viewX = location[0];
                viewY = location[1];
                moved = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return false;
                }
                moved = true;
                updateLocation(viewX + dx, viewY + dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    return false;
                }
                v.getLocationOnScreen(location);
                int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                float start = location[0];
                float end = start + v.getWidth() / 2f < screenWidth / 2f ? 0 : screenWidth - v.getWidth();
                final float y = location[1];
                ValueAnimator animator = ValueAnimator.ofFloat(start, end);
                animator.setDuration(200);
                animator.addUpdateListener(a -> updateLocation((float) a.getAnimatedValue(), y));
                animator.start();
                return true;
            default:
                return false;
        }
    }
}

// Stand-in for EasyWindow 10.x (com.github.getActivity:EasyWindow; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.window.draggable;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hjq.window.EasyWindow;

/** Moves a window with the finger. */
public abstract class BaseDraggable implements View.OnTouchListener {

    private EasyWindow<?> window;

    public void start(EasyWindow<?> window) {
        this.window = window;
        window.getDecorView().setOnTouchListener(this);
    }

    protected EasyWindow<?> getWindow() {
        return window;
    }

    /** Places the window's top-left corner at (x, y) in screen pixels. */
    protected void updateLocation(float x, float y) {
        WindowManager.LayoutParams params = window.getWindowParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = (int) x;
        params.y = (int) y;
        window.update();
    }

    @Override
    public abstract boolean onTouch(View v, MotionEvent event);
}

/*
 * Callback that receives a raw touch event to handle.
 */
package com.welnetro.solo.ui.view;

import android.view.MotionEvent;

/**
 * 手势处理监听
 */
public interface TouchListener {
    void handleTouch(MotionEvent motionEvent);
}

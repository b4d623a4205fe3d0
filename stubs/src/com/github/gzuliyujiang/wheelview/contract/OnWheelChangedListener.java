// Stand-in for AndroidPicker 4.1.x (io.github.gzu-liyujiang.AndroidPicker; not served by any registry here): only the members this app calls, written from its callers.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

/** Told how a wheel moves. State: 0 idle, 1 dragging, 2 settling. */
public interface OnWheelChangedListener {
    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelLoopFinished(WheelView view);
}

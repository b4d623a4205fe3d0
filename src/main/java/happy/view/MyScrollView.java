/*
 * A ScrollView that never intercepts touch events, so each gesture goes to the child views it
 * reaches and the scroll view never takes a drag away from them.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {

        super(context);

    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public MyScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}

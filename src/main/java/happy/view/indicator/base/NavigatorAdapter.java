package happy.view.indicator.base;

import android.content.Context;
import android.view.ViewGroup;

import y5.c_2;
import y5.d_2;

/**
 * By default there are no tabs, and e and f return null until a subclass overrides them.
 */
public abstract class NavigatorAdapter extends y5.a_2 {

    public int d() {
        return 0;
    }

    public d_2 f(Context context, int index, ViewGroup navigatorLayout) {
        return null;
    }

    public c_2 e(Context context, ViewGroup navigatorLayout) {
        return null;
    }
}

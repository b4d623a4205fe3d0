/*
 * Routes the library's two-argument getTitleView and getIndicator calls to three-argument versions
 * that also take a navigator layout, which subclasses override.
 */
package happy.view.indicator.base;

import android.content.Context;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * By default there are no tabs, and getIndicator and getTitleView return null until a subclass overrides them.
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    public IPagerTitleView getTitleView(Context context, int index, ViewGroup navigatorLayout) {
        return null;
    }

    public IPagerIndicator getIndicator(Context context, ViewGroup navigatorLayout) {
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The navigator layout passed on is null. TabIndicatorAdapter inflates with it as parent,
        // so the root layout_ attributes of the inflated layout get no parent to apply them.
        return getTitleView(context, index, null);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return getIndicator(context, null);
    }
}

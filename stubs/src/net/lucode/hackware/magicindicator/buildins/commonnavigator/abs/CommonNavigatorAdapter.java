// Stand-in for MagicIndicator 1.7 (com.github.hackware1993:MagicIndicator; not served by any registry here): only the members this app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Gives a navigator its titles and its indicator. This app's build of the library passes the
 * navigator's container to both factories (getTitleView(context, index, parent),
 * getIndicator(context, parent)).
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index, ViewGroup parent);

    public abstract IPagerIndicator getIndicator(Context context, ViewGroup parent);
}

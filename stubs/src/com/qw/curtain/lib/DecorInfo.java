// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import androidx.annotation.LayoutRes;

/**
 * A decoration (e.g. an arrow with a hint) shown beside one highlighted view: the layout, placed
 * above (Gravity.TOP) or below (Gravity.BOTTOM) the view and centred on it. This member of the
 * app's build of the library is called under a minified name only; the name here is descriptive.
 */
public class DecorInfo {
    final int gravity;
    @LayoutRes
    final int layoutRes;

    public DecorInfo(int gravity, @LayoutRes int layoutRes) {
        this.gravity = gravity;
        this.layoutRes = layoutRes;
    }
}

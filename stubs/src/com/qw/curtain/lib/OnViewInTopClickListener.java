// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import android.view.View;

/** Told of a click on a view of the guide's top layer. */
public interface OnViewInTopClickListener<T> {
    void onClick(View current, T currentHost);
}

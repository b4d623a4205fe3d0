// Stand-in for BaseRecyclerViewAdapterHelper v2 (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.9.x; not served by any registry here): only the members this app calls, written from its callers.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

/** The animators run on an item view when it first appears. */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}

// Stand-in for BaseRecyclerViewAdapterHelper v2 (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.9.x; not served by any registry here): only the members this app calls, written from its callers.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Slides the item in from the right edge of its parent. */
public class SlideInRightAnimation implements BaseAnimation {
    @Override
    public Animator[] getAnimators(View view) {
        View parent = (View) view.getParent();
        float from = parent != null ? parent.getMeasuredWidth() : view.getMeasuredWidth();
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", from, 0)};
    }
}

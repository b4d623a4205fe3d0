// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import android.view.View;

import androidx.annotation.IdRes;

/** A guide that is showing. */
public interface IGuide {
    <T extends View> T findViewByIdInTopView(@IdRes int id);

    void dismissGuide();
}

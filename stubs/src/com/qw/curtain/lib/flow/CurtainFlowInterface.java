// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib.flow;

import android.view.View;

import androidx.annotation.IdRes;

/** The running CurtainFlow, as its steps see it. */
public interface CurtainFlowInterface {
    /** Shows the next step, or finishes after the last. */
    void push();

    <T extends View> T findViewInCurrentCurtain(@IdRes int id);

    void finish();
}

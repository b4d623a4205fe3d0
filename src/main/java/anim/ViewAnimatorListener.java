/*
 * Removes an animated view from its container once its animator stops, then lets the subclass
 * react in onEnd. Cancel and end both lead to finish.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Takes an animated view out of its container when its animation ends (or is cancelled), then
 * calls onEnd.
 */
public abstract class ViewAnimatorListener extends AnimatorListenerAdapter {

    private final ViewGroup container;
    private final View view;
    private boolean ended;

    public ViewAnimatorListener(ViewGroup container, View view) {
        this.container = container;
        this.view = view;
    }

    public abstract void onEnd(Animator animation);

    @Override
    public void onAnimationCancel(Animator animation) {
        finish(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        finish(animation);
    }

    private void finish(Animator animation) {
        // A cancelled animator also reports its end; this flag keeps that second call from
        // repeating the removal and onEnd.
        if (ended) {
            return;
        }
        ended = true;
        container.removeView(view);
        onEnd(animation);
    }
}

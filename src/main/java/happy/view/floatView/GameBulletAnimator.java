/*
 * Plays game messages as a banner that slides in, pauses, and slides out. One GameBulletScreen
 * built in init is rebound for every item and returned as the view, so the base class adds it to a
 * container only the first time. Each animation is a sequence of a 500 ms slide from the right
 * edge, a 3000 ms hold, and a 500 ms slide off to the left, 4000 ms in total.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zalveren.crystal.R;

import happy.entity.FloatBean;
import happy.entity.GameMsg;
import happy.util.ScreenUtil2;
import happy.view.HorizontalFlipper;
import happy.view.floatView.bullet.GameBulletScreen;

public class GameBulletAnimator extends BaseBulletAnimator<FloatBean<GameMsg>> {

    private int width;
    GameBulletScreen screen;

    public GameBulletAnimator(Context context, ViewGroup... groups) {
        super(context, groups);
    }

    @Override
    protected Animator createAnimator(final View view) {
        final ObjectAnimator in = ObjectAnimator.ofFloat(view, "translationX", width, 0);
        in.setInterpolator(new AccelerateDecelerateInterpolator());
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the slide-in finishes, a HorizontalFlipper found under float_flipper gets
                // startScroll(500), and any other view found there is left alone.
                View child = view.findViewById(R.id.float_flipper);
                if (child instanceof HorizontalFlipper) {
                    ((HorizontalFlipper) child).startScroll(500);
                }
            }
        });
        in.setDuration(500);

        // Animating alpha from 1 to 1 changes nothing on screen and acts as a 3000 ms pause
        // between the two slides.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);

        ObjectAnimator out = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -width);
        out.setDuration(500);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.e("GameBulletAnimator", view + " run: " + animation.isRunning());
            }
        });

        AnimatorSet set = new AnimatorSet();

        set.playSequentially(in, animator, out);

        return set;
    }

    @Override
    protected void init() {
        // Runs from the base constructor, where context is already set, and both fields have no
        // initializers so these values are kept.
        width = ScreenUtil2.getScreenWidth(context);
        screen = new GameBulletScreen(context);
    }

    @Override
    protected View createView(ViewGroup group, FloatBean<GameMsg> floatBean) {
        screen.showGame(floatBean.data);
        return screen;
    }
}

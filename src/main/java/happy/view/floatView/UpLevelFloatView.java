/*
 * Shows a level-up notice by wrapping each FloatBean's UpLevel payload in an UpLevelBulletScreen
 * and animating it with a fade in, a hold and a fade out through BaseBulletAnimator.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import happy.entity.FloatBean;
import happy.entity.UpLevel;
import happy.view.floatView.bullet.UpLevelBulletScreen;

public class UpLevelFloatView extends BaseBulletAnimator<FloatBean<UpLevel>> {
    public UpLevelFloatView(Context context, ViewGroup... view) {
        super(context, view);
    }

    @Override
    protected void init() {

    }


    @Override
    protected Animator createAnimator(View realView) {
        // Fade in over 500 ms; the 5000 ms start delay on the fade out keeps the view fully
        // visible, giving 500 + 5000 + 500 = 6000 ms in total.
        ObjectAnimator bounceIn = ObjectAnimator.ofFloat(realView, View.ALPHA, 0, 1).setDuration(500);
        ObjectAnimator bounceOut = ObjectAnimator.ofFloat(realView, View.ALPHA, 1, 0).setDuration(500);
        bounceOut.setStartDelay(5000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(bounceIn, bounceOut);
        return animatorSet;
    }

    @Override
    protected View createView(ViewGroup container, FloatBean<UpLevel> data) {
        // A new screen is built for every item and bound to the inner UpLevel payload before it is
        // handed back.
        UpLevelBulletScreen screen = new UpLevelBulletScreen(context);
        screen.bind(data.data);
        return screen;
    }
}

/*
 * Builds and starts two random flight paths for one prize image inside an area of the given width
 * and height. playSequenceAnimation flies the view from a random point in the lower third, on the
 * left or right half, to a spot near the middle and then down to a landing point near the bottom
 * centre, shrinking it from 1.6 to normal size on the way. playScatterAnimation lifts the view
 * from near the bottom centre to a random peak, then throws it outward on the side of the peak
 * back down to the bottom edge, with a short shrink during the rise. Both attach the given
 * listener to the outermost set and start it.
 */
package happy.view.effect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import happy.util.PixValue;

import java.util.Random;

public class PrizeAnimations {

    public static void playSequenceAnimation(final View view, final int row, final int width, final int height, final PrizeLayout.PrizeAnimationListener animationListener) {
        //第一条动画，从底部上升到当前N行的位置
        Random random = new Random();
        int randomX;
        // Row 1 starts on the left half, any other row on the right. With width 1080, row 1 gives
        // x 20..539 and others 540..1059; nextInt needs width/2 - 20 above zero.
        if (row == 1) {
            //左边
            randomX = 20 + random.nextInt((width / 2 - 20));
        } else {
            //右边
            randomX = width / 2 + random.nextInt((width / 2 - 20));
        }

        // Start y lies in the lower third: for height 1920 it is 1280 plus 0..639, so 1280..1919.
        int randomY = height * 2 / 3 + random.nextInt((height - (height * 2 / 3)));
        //centerX和centerY，是中间点的位置
        int centerX = width / 2 + random.nextInt(400) - 200;
        int centerY = height / 2 + random.nextInt(400) - 200;

        // x and y move as two separate ValueAnimators that write through setX and setY, played
        // together.
        ValueAnimator anim1 = ValueAnimator.ofFloat(randomX, centerX);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float x = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setX(x);
            }
        });
        ValueAnimator anim2 = ValueAnimator.ofFloat(randomY, centerY);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float y = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setY(y);
            }
        });

        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(anim1, anim2);
        set1.setDuration(1600);

        //第二条动画，从当前N行的位置，到最终的位置
        float desX = width / 2 - PixValue.dip.valueOf(36.0f) / 2;
        float desY = height - PixValue.dip.valueOf(5.0f) - PixValue.dip.valueOf(35.0f);

        ValueAnimator anim3 = ValueAnimator.ofFloat(centerX, desX);
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float x = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setX(x);
            }
        });

        ValueAnimator anim4 = ValueAnimator.ofFloat(centerY, desY);
        anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()

        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float y = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setY(y);
            }
        });

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(anim3, anim4);
        set2.setDuration(1600);

        //放大缩小动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 1);
        scaleXAnim.setDuration(2000);
        scaleYAnim.setDuration(2000);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleXAnim, scaleYAnim);
        scaleSet.setDuration(2000);

        AnimatorSet totalSet = new AnimatorSet();
        totalSet.playSequentially(set1, set2);
        // Setting a duration on an AnimatorSet applies it to each child, so set1 and set2 each run
        // 1000 ms instead of 1600 and the flight takes 2000 ms, the same length as the shrink.
        totalSet.setDuration(1000);
        AnimatorSet totalSet2 = new AnimatorSet();
        totalSet2.playTogether(totalSet, scaleSet);
        // The listener sits only on the outermost set, so it sees one start and one end per prize
        // view.
        totalSet2.addListener(animationListener);
        totalSet2.start();
    }

    public static Animator playScatterAnimation(final View view, final int width, final int height, final PrizeLayout.PrizeAnimationListener animationListener) {
        Random random = new Random();
        //先计算所有坐标
        int centerX = width / 2;
        int centerY = height;

        //1，先从底部中间上升
        int height1 = 100;

        // Peak y is 100 plus 0..height/5 - 1, near the top; for height 1920 that is 100..483.
        // nextInt needs height/5 above zero.
        int height2 = height1 + random.nextInt(height / 5);
        // Peak x lies in the middle three fifths: for width 1080, 216 plus 0..647, so 216..863.
        int mCenterX = random.nextInt(width * 3 / 5) + width / 5;


        // The rise starts within 100 px of the centre column at y = height, the bottom edge.
        int width1 = width / 2 + random.nextInt(200) - 100;
        int width2 = mCenterX;
        PropertyValuesHolder val1 = PropertyValuesHolder.ofFloat("x", width1, width2);
        PropertyValuesHolder val2 = PropertyValuesHolder.ofFloat("y", centerY, height2);
        ObjectAnimator moveUp = ObjectAnimator.ofPropertyValuesHolder(view, val1, val2);
        moveUp.setDuration(800);

        /**
         * 2, 从当前位置到四散的位置
         */
        int width3;
        int height3 = height;
        // The scatter keeps to the peak's side: left of centre picks x from 0 to the peak x,
        // otherwise from the peak x up to width - 1. With width 1080 and a peak at 700, x becomes
        // 700..1079.
        if (width2 < centerX) {
            width3 = random.nextInt(width2 + 1);
        } else {
            width3 = random.nextInt(width - width2) + width2;
        }
        val1 = PropertyValuesHolder.ofFloat("x", width2, width3);
        val2 = PropertyValuesHolder.ofFloat("y", height2, height3);
        ObjectAnimator scatter = ObjectAnimator.ofPropertyValuesHolder(view, val1, val2);
        scatter.setDuration(1000);

        /**
         * 3, 放大缩小
         */
        PropertyValuesHolder valScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f, 1.0f);
        PropertyValuesHolder valScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f, 1.0f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, valScaleX, valScaleY);
        // The 1.6 to 1.0 shrink waits 400 ms and then lasts 100 ms, so it happens during the 800
        // ms rise.
        scaleAnim.setDuration(100);
        scaleAnim.setStartDelay(400);

        AnimatorSet set1 = new AnimatorSet();
        set1.playSequentially(moveUp, scatter);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(set1, scaleAnim);
        set.addListener(animationListener);
        set.start();
        // PrizeLayout ignores this return value and tracks running sets through its listener
        // instead.
        return set;
    }


}

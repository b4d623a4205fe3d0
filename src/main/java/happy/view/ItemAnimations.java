/*
 * Static factories for item animations. Click and main-button rotations are loaded from animation
 * resources. inAnimation and outAnimation build AnimationSets that combine alpha, rotation and
 * translation with derived timings and a per-item delay. computeDx and computeDy turn an angle and
 * a distance into a translation.
 */
package happy.view;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.zalveren.crystal.R;

public class ItemAnimations {

    public static Animation clickAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.sat_item_anim_click);
    }

    public static Animation inAnimation(Context context, int offset, long duration, int x, int y) {

        // Rotation animation.
        Animation rotationAnimation = new RotateAnimation(0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotationAnimation.setInterpolator(context, R.anim.sat_item_in_rotate_interpolator);
        rotationAnimation.setDuration(duration);

        // Translation animation.
        Animation translateAnimation = new TranslateAnimation(x, 0, y, 0);
        // For a 600 ms duration the offset is capped at 250 ms; for 150 ms it is 50 ms.
        long translateOffset = duration <= 250L ? (duration / 3L) : 250L;
        // The translation lasts at least 400 ms. For 600 ms it is 600 - 250 = 350, which is raised
        // to 400; for 900 ms it is 650.
        long translateDuration = (duration - translateOffset) > 400L ? (duration - translateOffset) : 400L;
        translateAnimation.setDuration(translateDuration);
        translateAnimation.setStartOffset(translateOffset);
        translateAnimation.setInterpolator(context, R.anim.sat_item_anticipate_interpolator);

        // Alpha animation.
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        // Any duration of 10 ms or more gives a 10 ms fade; a 5 ms duration gives 0.
        long alphaDuration = duration < 10L ? (duration / 10L) : 10L;
        alphaAnimation.setDuration(alphaDuration);
        // The fade is placed to finish when the translation does. For 600 ms that is 250 + 400 -
        // 10 = 640 ms.
        alphaAnimation.setStartOffset(translateOffset + translateDuration - alphaDuration);

        // Animation sets.
        final AnimationSet animSet = new AnimationSet(false);
        animSet.setFillAfter(false);
        animSet.setFillBefore(true);
        animSet.setFillEnabled(true);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(rotationAnimation);
        animSet.addAnimation(translateAnimation);
        // Items are staggered by 30 ms each, so offset 3 starts 90 ms later.
        animSet.setStartOffset(offset * 30);
        // This set is started before it is returned, unlike the one from outAnimation.
        animSet.start();
        animSet.startNow();

        return animSet;
    }

    public static Animation outAnimation(Context context, int offset, long duration, int x, int y) {

        // Alpha animation.
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        // The fade-in takes 60 ms, or a quarter of shorter durations: 40 ms gives 10 ms.
        alphaAnimation.setDuration(duration < 60L ? (duration / 4L) : 60L);
        alphaAnimation.setStartOffset(0L);

        // Translation animation.
        Animation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setStartOffset(0L);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(context, R.anim.sat_item_overshoot_interpolator);

        // Rotation animation.
        Animation rotationAnimation = new RotateAnimation(0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotationAnimation.setInterpolator(context, R.anim.sat_item_out_rotate_interpolator);
        // For 600 ms the rotation waits 100 ms and runs 500 ms; for 150 ms it waits 50 ms and runs
        // 100 ms.
        long rotateOffset = duration <= 150L ? (duration / 3L) : 100L;
        rotationAnimation.setDuration(duration - rotateOffset);
        rotationAnimation.setStartOffset(rotateOffset);

        // Animation sets.
        final AnimationSet animSet = new AnimationSet(false);
        animSet.setFillAfter(false);
        animSet.setFillBefore(true);
        animSet.setFillEnabled(true);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(rotationAnimation);
        animSet.addAnimation(translateAnimation);
        animSet.setStartOffset(offset * 30);

        return animSet;
    }

    public static Animation rotateLeftAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.sat_main_rotate_left);
    }

    public static Animation rotateRightAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.sat_main_rotate_right);
    }

    public static int computeDx(float angle, int distance) {
        // intValue truncates toward zero. Angle 0 and distance 100 give -100; angle 90 gives 0,
        // because the cosine there is only a rounding-sized value.
        return Double.valueOf(-1 * distance * Math.cos(Math.toRadians(angle))).intValue();
    }

    public static int computeDy(float angle, int distance) {
        // Angle 90 and distance 100 give -100; angle 0 gives 0.
        return Double.valueOf(-1 * distance * Math.sin(Math.toRadians(angle))).intValue();
    }
}

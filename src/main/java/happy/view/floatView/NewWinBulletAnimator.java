/*
 * Shows big-gift wins in one banner that is inflated into the first container and reused for every
 * item. createView fills the text with spans, sizes the inner container to the text, sets the
 * group background and starts it if it is a frame animation, and returns the inner container.
 * createAnimator chains a 2 s fade-in, a 1 s light sweep, a 3 s hold, and a 2 s fade-out, 8 s in
 * total. A container counts as idle only when both the base animator and that frame animation have
 * stopped.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.BigGiftShowBean;
import happy.util.DensityUtil;
import happy.util.ScreenUtil2;

public class NewWinBulletAnimator extends BaseBulletAnimator<BigGiftShowBean> {

    private ObjectAnimator lightAnimator;
    private ObjectAnimator containerAnimator;
    private Drawable background;
    private TextView textView;
    private int screenWidth, textWidth;
    private View container, rootView;
    private ImageView lightView;

    public NewWinBulletAnimator(Context context, ViewGroup... groups) {
        super(context, groups);
    }

    @Override
    protected Animator createAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        // A new light sweep is built for each item and moves lightView from the screen's right
        // edge to x = 20, and the light is visible only while this sweep runs.
        lightAnimator = ObjectAnimator.ofFloat(lightView, "translationX", screenWidth, 20);
        lightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lightView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lightView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lightAnimator.setDuration(1000);

        ObjectAnimator enter = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        enter.setDuration(2000);

        ObjectAnimator exit = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        exit.setDuration(2000);

        // Keyframes 0, 0, 0 move nothing, so this is a 3000 ms hold between the sweep and the
        // fade-out.
        containerAnimator = ObjectAnimator.ofFloat(container, "translationX", 0, 0, 0);
        containerAnimator.setDuration(3000);

        animatorSet.playSequentially(enter, lightAnimator, containerAnimator, exit);
        return animatorSet;
    }

    @Override
    protected void init() {
        screenWidth = ScreenUtil2.getScreenWidth(context);
        if (rootView == null) {
            // With attachToRoot true, inflate returns the first group itself, so rootView is that
            // group and the findViewById calls search the layout just added to it. groups must not
            // be empty.
            rootView = LayoutInflater.from(context).inflate(R.layout.float_new_win, groups.get(0), true);
            textView = rootView.findViewById(R.id.new_float_tv);
            // The group stays hidden until createView makes it visible.
            rootView.setVisibility(View.GONE);
            container = rootView.findViewById(R.id.container);
            lightView = rootView.findViewById(R.id.iv_light);
        }
    }

    @Override
    protected boolean isGroupIdle(ViewGroup group) {
        // While the frame animation on the background is running the group is busy, even if the
        // base animator has finished.
        if (background != null) {
            if (background instanceof AnimationDrawable) {
                return !((AnimationDrawable) background).isRunning() && super.isGroupIdle(group);
            }

        }
        return super.isGroupIdle(group);
    }

    @Override
    protected View createView(ViewGroup group, BigGiftShowBean data) {
        Log.i("NewWinBulletAnimator", "bindData: ");
        rootView.setVisibility(View.VISIBLE);
        group.setBackgroundResource(R.drawable.room_frrank_bg);
        // When group is the first group, this reads back the background just set, because rootView
        // is that group.
        background = rootView.getBackground();
        group.setAlpha(1f);
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The text is the gift-count string followed by the multiple and the lucky_award_x
        // resource string.
        spannableString.append(data.getGiftCnt()).append(data.getMultiple() + context.getResources().getString(R.string.lucky_award_x));
        int s1 = data.getGiftCnt().length();
        // Example: a 12-character gift-count string and multiple 500 give s1 = 12 and s2 = 15, so
        // characters 12 to 14, the multiple, get the #ffd879 colour, a 16 dp size, and bold.
        int s2 = s1 + ("" + data.getMultiple()).length();
        // The leading colour and bold spans cover as many characters as getUserNameCnt() has.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd879")), 0, data.getUserNameCnt().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getUserNameCnt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd879")), s1, s2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dp2px(context, 16.0F)), s1, s2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), s1, s2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        // 100 dp is added to the natural text width, so with 100 dp at 300 px a 900 px text gives
        // 1200, which on a 1080 px screen takes the explicit-width branch.
        textWidth = (int) measureWidth(textView) + DensityUtil.dp2px(100.0F);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // At or above the screen width the container gets an explicit width so it is laid out at
        // full size, and below it the container wraps its content.
        if (textWidth >= screenWidth) {
            layoutParams.width = textWidth;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        container.setLayoutParams(layoutParams);
        // The inner container already has a parent, so the base class does not add it again, and
        // it is the view the fade animators act on.
        return container;
    }
}

/*
 * Counts a TextView from a start value to an end value over a set duration, using a linear
 * ValueAnimator. startAnimation chooses between two paths by animType. The float path writes each
 * frame as text with two decimals. The int path is used once setRange has been called; it renders
 * each frame as a row of digit images, built as HTML img tags and resolved by imageGetter.
 * animState marks a run in progress and is cleared on the last frame or by cancelAnimation; the
 * optional EndListener is told on that last frame.
 */
package happy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zalveren.crystal.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class RiseNumberTextView extends TextView {
    /**
     * Only one animator is held at a time. Both start paths replace it, and getAnimatedNum reads
     * the current value from it.
     */
    private ValueAnimator animator;
    private float startValue;
    private float endValue;

    /**
     * 动画的时长
     */
    private long duration = 1500;
    /**
     * 类型：1整形，其它为浮点类型
     */
    private int animType = 2;

    /**
     * This is created with the view and again in onFinishInflate. The float animation calls it on
     * every frame.
     */
    private DecimalFormat format = new DecimalFormat("##0.00");

    /**
     * 动画状态
     */
    // none 0, start 1
    private int animState = 0;

    /**
     * Called only from the update listeners, on the frame whose animated fraction reaches 1.
     */
    private EndListener endListener = null;

    public interface EndListener {
        void onEnd();
    }

    /**
     * 各位数对应的最大值
     */
    static final int LEVEL_BOUNDS[] = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * 数字图片的DRAWABLE_ID
     */
    static final HashMap<Character, Integer> DRAWABLE_BY_CHAR = new HashMap<>();

    static {
        // The 'x' image is placed before every number by buildImageHtml, and each digit has its
        // own image. get returns null for any character that is not one of these keys.
        DRAWABLE_BY_CHAR.put('x', R.drawable.num);
        DRAWABLE_BY_CHAR.put('0', R.drawable.num_0);
        DRAWABLE_BY_CHAR.put('1', R.drawable.num_1);
        DRAWABLE_BY_CHAR.put('2', R.drawable.num_2);
        DRAWABLE_BY_CHAR.put('3', R.drawable.num_3);
        DRAWABLE_BY_CHAR.put('4', R.drawable.num_4);
        DRAWABLE_BY_CHAR.put('5', R.drawable.num_5);
        DRAWABLE_BY_CHAR.put('6', R.drawable.num_6);
        DRAWABLE_BY_CHAR.put('7', R.drawable.num_7);
        DRAWABLE_BY_CHAR.put('8', R.drawable.num_8);
        DRAWABLE_BY_CHAR.put('9', R.drawable.num_9);
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    /**
     * 输出：x345，x234，x2
     */
    private String buildImageHtml(String value) {
        // Output starts with the 'x' image and adds one img tag per character. For example, "345"
        // yields four tags whose src values are the drawable ids for x, 3, 4 and 5.
        StringBuffer sb = new StringBuffer();
        sb.append("<img src='").append(DRAWABLE_BY_CHAR.get('x')).append("'/>");

        // Empty or null input returns null, and the prefix built above is discarded.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        char[] chars = value.toCharArray();
        for (char c : chars) {
            sb.append("<img src='").append(DRAWABLE_BY_CHAR.get(c)).append("'/>");
        }

        return sb.toString();
    }

    /**
     * 开启浮点动画
     */
    private void startFloatAnimation() {
        // Stopping the earlier animator first means only one animator ever writes the text.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // Interpolates from startValue to endValue over duration, which defaults to 1500 ms.
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated Float is turned into a string and parsed back, then formatted with
                // "##0.00". So 3.14159 shows as "3.14" and 0.5 shows as "0.50".
                String s = animation.getAnimatedValue().toString();
                setText(format.format(Float.parseFloat(s)));

                // A fraction of 1 marks the last frame. Resetting animState here is what lets
                // startAnimation begin a new run afterwards.
                if (animation.getAnimatedFraction() >= 1) {
                    animState = 0;
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * 开启整型动画
     */
    private void startIntAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // The int cast truncates both ends toward zero, so a start of 2.9 begins at 2.
        animator = ValueAnimator.ofInt((int) startValue, (int) endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String s = animation.getAnimatedValue().toString();
                String html = buildImageHtml(s);
                // Html.fromHtml asks imageGetter for each img tag, passing its src, which is a
                // drawable id written as a decimal string.
                setText(Html.fromHtml(html, imageGetter, null));

                if (animation.getAnimatedFraction() >= 1) {
                    animState = 0;
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Parses the src back into a resource id and loads that drawable. setBounds gives it its
     * intrinsic size; a Drawable's bounds start empty, so without this call the image would not
     * draw.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Acts only while animState is 1. The animator reference is kept, so getAnimatedNum can
        // still report the last value reached.
        if (animator != null && isAnimating()) {
            animator.cancel();
            animState = 0;
        }
    }

    /**
     * @return 返回是否正在执行动画
     */
    public boolean isAnimating() {
        return animState == 1;
    }

    /**
     * @return 返回正在执行动画数字动画
     */
    public String getAnimatedNum() {
        // Returns null before any run. Afterwards it returns the boxed value as text, such as "12"
        // on the int path or "12.5" on the float path.
        if (animator == null || animator.getAnimatedValue() == null) {
            return null;
        }

        return animator.getAnimatedValue().toString();
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        // A call made while a run is active is ignored; it does not restart the run.
        if (!isAnimating()) {
            animState = 1;

            if (animType == 1) {
                startIntAnimation();
            } else {
                startFloatAnimation();
            }
        }
    }

    /**
     * 设置整形动画的起始和结束值
     *
     * @param randomIntValue 结束值
     * @param randomParam    起始值
     */
    public void setRange(int randomIntValue, float randomParam) {
        // The first argument becomes the end value and the second the start value, so
        // setRange(100, 0f) counts from 0 up to 100. animType is set to 1, and no shown method
        // sets it back.
        endValue = randomIntValue;
        animType = 1;
        startValue = randomParam;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Replaces the formatter with one of the same pattern once inflation is done.
        format = new DecimalFormat("##0.00");
    }

    /**
     * Read when an animator is built, so it takes effect on the next startAnimation.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets the red text color and a 15sp size. The other constructors keep
     * the TextView defaults.
     */
    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(context.getResources().getColor(R.color.rise_number_text_color_red));
        setTextSize(15f);
    }
}

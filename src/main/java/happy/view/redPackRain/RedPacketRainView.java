/*
 * Animates a rain of 30 tappable packet views. The constructor adds every view with its click
 * handler. Each layout pass parks the views just above the top edge at random x positions and
 * computes their fall targets. startRain queues one handler message per view, 350 ms apart, and
 * each message slides that view diagonally to its target over 4 s. A tap plays the view's frame
 * animation and reports the amount at its index in coinList, once per view, and the end of the
 * last view's fall calls onDismiss2.
 */
package happy.view.redPackRain;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import happy.util.DensityUtil;
import happy.util.RedPacketGenerator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * 红包雨View
 */
public class RedPacketRainView extends RelativeLayout {

    private ImageView[] bombViews;
    /**
     * Set once a view's amount has been reported, so each packet pays out at most once.
     */
    private Boolean[] bombClicked;
    private Random random;
    private int bombCount = 30;
    /**
     * Fall targets per view: fallX is negated into the final x, and fallY is the final y.
     */
    private int[] fallX;
    private float[] fallY;
    private int screenWidth;
    private RainHandler handler = new RainHandler(this);
    private RedPacketRainCallback listener;
    private List<Integer> coinList;
    private Context context;

    public RedPacketRainView(Context context) {
        this(context, null);
    }

    public RedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initArrays();
        initBombs();
    }

    private void initArrays() {
        bombViews = new ImageView[bombCount];
        bombClicked = new Boolean[bombCount];
        fallX = new int[bombCount];
        fallY = new float[bombCount];
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        random = new Random();
    }

    private void initBombs() {
        for (int i = 0; i < bombCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.bomb);
            imageView.setRotation(45f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(70f), DensityUtil.dpToPx(70f));
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            bombViews[i] = imageView;
            bombClicked[i] = false;
            int bombIndex = i;
            // bombIndex ties the view to its coinList entry and its message code.
            imageView.setOnClickListener(v -> onBombClicked(bombIndex, imageView, v));

        }
    }

    private void onBombClicked(int index, ImageView imageView, View v) {
        if (bombClicked[index]) {
            return;
        }
        AnimationDrawable evaluateBomb = (AnimationDrawable) imageView.getBackground();
        evaluateBomb.start();
        // The animation plays even with no listener or amounts, but the view is marked clicked
        // only when an amount is reported, so such a tap can be repeated.
        if (listener != null && coinList != null) {
            // coinList must hold an entry for every index up to bombCount - 1.
            int cash = coinList.get(index);
            bombClicked[index] = true;
            listener.loadAvatar(imageView, cash);
        }
    }

    public void startRain() {
        for (int i = 0; i < bombCount; i++) {
            // The message code is the view index; delays run 0, 350, ... 10150 ms, so the last
            // view lands 14150 ms after the start.
            handler.sendEmptyMessageDelayed(i, i * 350);
        }
    }

    public void stopRain() {
        for (int i = 0; i < bombCount; i++) {
            handler.removeMessages(i);
            // The listener is detached before cancelling, so a cancelled last fall cannot reach
            // the end callback that calls onDismiss2.
            bombViews[i].animate().setListener(null).cancel();
        }
        clearAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ImageView) {
                // Positions are drawn again on every layout pass. E.g. startX 800 and a 193 px
                // view: it sits at x 800..993 with its bottom at y 0, fallX 993, fallY 800*3.7-193
                // = 2767.
                int startX = getRandomStartX(i);
                fallX[i] = v.getMeasuredWidth() + startX;
                fallY[i] = startX * 3.7f - v.getMeasuredHeight();
                v.layout(startX, -v.getMeasuredHeight(), v.getMeasuredWidth() + startX, 0);
            }
        }
    }

    public void setRedPacketListener(RedPacketRainCallback redPacketListener) {
        listener = redPacketListener;
    }

    public void setTotalCoin(int totalCoin) {
        this.coinList = new RedPacketGenerator().generateAmounts(totalCoin);
    }

    private static class RainHandler extends Handler {

        private WeakReference<RedPacketRainView> mViewRef;

        public RainHandler(RedPacketRainView view) {
            // The weak reference keeps queued messages from holding the view; once it has been
            // collected, messages are dropped.
            mViewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RedPacketRainView rainView = mViewRef.get();
            if (rainView != null) {
                rainView.startFall(msg);
            }
        }
    }

    private void startFall(Message msg) {
        int index = msg.what;
        invalidate();
        // A zero target means no layout has set it yet, so fixed fallback targets are used.
        if (fallX[index] == 0 || fallY[index] == 0) {
            fallX[index] = 820;
            fallY[index] = 2500f;
        }
        ViewPropertyAnimator animator = bombViews[index].animate().x(-fallX[index]).y(fallY[index]);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        // Only the last view's fall carries a listener, and its end closes the round.
        if (index == bombCount - 1) {
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onDismiss2();
                    }
                    clearAnimation();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private int getRandomStartX(int i) {
        //设置红包坠落起始位置
        int min = screenWidth / 2;
        int max = screenWidth + (screenWidth / 6);
        // Inclusive range from half to seven sixths of the screen width, e.g. 1080 px gives
        // nextInt(721) + 540, so 540..1260.
        return random.nextInt(max - min + 1) + min;
    }
}

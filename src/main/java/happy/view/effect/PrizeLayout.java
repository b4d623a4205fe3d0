/*
 * Plays a queued prize effect as a burst of many small images flying across this layout.
 * enqueuePrize adds a prize and sets the shared animation style; playNext takes the head of the
 * queue, schedules maxPrizeCount showPrize calls 15 ms apart on the handler and plays a sound when
 * room gift audio is on. Each showPrize reuses the child at that index once the layout holds
 * maxPrizeCount children, otherwise it adds a new image, then starts one of the PrizeAnimations
 * paths with a listener. That listener keeps the list of running sets and the playing flag, and
 * when the last set ends it either plays the next prize or resets the layout.
 */
package happy.view.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import happy.entity.PrizeInfo;
import happy.entity.RoomConfig;
import happy.util.EmptyUtil;
import happy.util.PlayMusicManager;
import happy.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PrizeLayout extends RelativeLayout {
    private int width;
    private int height;
    private boolean playing;
    private List<PrizeInfo> prizeQueue;
    private PrizeInfo currentPrize;
    private Random random = new Random();
    /**
     * The number of images in one burst, and also the child count at which showPrize starts
     * reusing views instead of adding new ones.
     */
    private int maxPrizeCount = 200;
    /**
     * Outer animator sets that are running: added on start and removed on end by
     * PrizeAnimationListener, so an empty list means the burst is over.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    /**
     * 1 picks the row-based path and 2 the scatter path; with any other value the image is added
     * but not animated.
     */
    private int animationStyle = 1;
    private Handler handler = new Handler();
    private Context context;


    public PrizeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PrizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PrizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void showPrize(int location) {
        if (currentPrize == null) return;
        ImageView iv;
        // Views are reused by index only when exactly maxPrizeCount children exist; location runs
        // 0..199, which matches the child indexes.
        if (getChildCount() == maxPrizeCount) {
            iv = (ImageView) getChildAt(location);
        } else {
            iv = new ImageView(getContext());
            addView(iv);
        }
        iv.setImageResource(currentPrize.getRandomResId());
        Log.e("===", currentPrize.getRandomResId() + " 当前的resId");
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (animationStyle == 1) {
            //N行
            PrizeAnimations.playSequenceAnimation(iv, random.nextInt(2), width, height, new PrizeAnimationListener(iv));
        } else if (animationStyle == 2) {
            //四散
            PrizeAnimations.playScatterAnimation(iv, width, height, new PrizeAnimationListener(iv));
        }


    }

    public void reset() {
        cancelAll();
        PlayMusicManager.getInstance().release();
        playing = false;
        removeAllViews();
        animators.clear();
        currentPrize = null;
    }

    public void enqueuePrize(PrizeInfo info, int animationStyle) {
        // The queue is recreated when null or empty, so the first enqueue needs no setup. The
        // style is a single field, so the latest enqueue decides the style of every prize played
        // after it.
        if (EmptyUtil.isEmptyCollection(prizeQueue)) prizeQueue = new ArrayList<>();
        prizeQueue.add(info);
        this.animationStyle = animationStyle;
    }

    public void playNext() {
        if (EmptyUtil.isEmptyCollection(prizeQueue)) return;
        // Returns while sets are still running; the listener calls playNext again once the last
        // one ends.
        if (playing) return;
        currentPrize = prizeQueue.remove(0);
        // The worker thread only posts the delayed calls; each one runs on the handler's thread,
        // the i-th after i * 15 ms, so a 200-image burst spreads over about 3 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < maxPrizeCount; i++) {
                    final int count = i;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPrize(count);
                        }
                    }, i * 15);
                }
            }
        }).start();
        if (RoomConfig.giftAudio) {
            PlayMusicManager.getInstance().playGiftSound(context, R.raw.prize);
        }
    }

    public void cancelAll() {
        if (EmptyUtil.isNotEmptyCollection(prizeQueue)) prizeQueue.clear();
        handler.removeMessages(0);
        // Ending a set runs onAnimationEnd, which removes it from animators and may call reset
        // again for the last one, so the loop walks a copy of the list.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.end();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Falls back to the screen size when the measured size is zero, so the random ranges in
        // PrizeAnimations still get positive bounds.
        width = getMeasuredWidth();
        if (width <= 0) {
            width = ScreenUtil2.getScreenWidth(context);
        }

        height = getMeasuredHeight();
        if (height <= 0) {
            height = ScreenUtil2.getScreenHeight(context);
        }
    }

    public class PrizeAnimationListener extends AnimatorListenerAdapter {
        private View view;

        public PrizeAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (animators.contains(animation)) {
                animators.remove(animation);
            }
            // Only the last set to end moves on: with an empty queue the layout is reset,
            // otherwise the next prize starts.
            if (EmptyUtil.isEmptyList(animators)) {
                playing = false;
                if (EmptyUtil.isEmptyCollection(prizeQueue)) {
                    reset();
                } else {
                    playNext();
                }
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Each started outer set is recorded and marks the effect as playing, which keeps
            // playNext from starting until all have ended.
            animators.add(animation);
            playing = true;
        }
    }
}

package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;

/**
 * The quick-send button shown after a gift was sent: the gift's picture and count inside a ring
 * that runs down for SHOW_TIME ms; tapping it (the host's click listener) sends the same gift
 * again. It hides itself when the ring has run out.
 */
public class QuickGiftView extends FrameLayout {

    static final long SHOW_TIME = 5000;
    private static final int STEPS = 100;

    private final ImageView giftImage;
    private final TextView numText;
    private final ProgressBar progressBar;
    private GiftItemEntity gift;
    private int num;
    private int progress;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            progress--;
            progressBar.setProgress(progress);
            if (progress <= 0) {
                dismiss();
            } else {
                postDelayed(this, SHOW_TIME / STEPS);
            }
        }
    };

    public QuickGiftView(Context context) {
        this(context, null);
    }

    public QuickGiftView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(STEPS);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        giftImage = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        content.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        numText = new TextView(context);
        numText.setTextColor(Color.WHITE);
        content.addView(numText);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the gift and count without starting the countdown.
     */
    public void setGift(GiftItemEntity gift, int num) {
        this.gift = gift;
        this.num = num;
        refresh();
    }

    /**
     * Shows the gift and count and starts the countdown anew.
     */
    public void show(GiftItemEntity gift, int num) {
        setGift(gift, num);
        setVisibility(VISIBLE);
        removeCallbacks(countdown);
        progress = STEPS;
        progressBar.setProgress(progress);
        postDelayed(countdown, SHOW_TIME / STEPS);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        removeCallbacks(countdown);
        setVisibility(GONE);
    }

    /**
     * Draws the current gift and count again.
     */
    public void refresh() {
        if (gift == null) {
            return;
        }
        numText.setText("x" + num);
        ImageLoader.getInstance().displayImage(gift.GiftImg, giftImage, AppStatus.imageOptions);
    }

    /**
     * Called when the user's coins changed; the button shows the same gift again.
     */
    public void refreshCash() {
        refresh();
    }
}

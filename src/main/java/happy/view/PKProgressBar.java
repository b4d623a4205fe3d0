package happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK score bar: the room's own anchor's score on the left, the opponent's on the right, each
 * side as wide as its share of the total (half and half while both are 0).
 */
public class PKProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int leftColor = 0xFFFF4E8C;
    private int rightColor = 0xFF4E9BFF;
    private long leftValue, rightValue;

    public PKProgressBar(Context context) {
        this(context, null);
    }

    public PKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * ownFirst: true when first is the room's own anchor's score; otherwise the two are swapped so
     * that the own anchor stays on the left.
     */
    public void updateProgress(long first, long second, boolean ownFirst) {
        leftValue = ownFirst ? first : second;
        rightValue = ownFirst ? second : first;
        invalidate();
    }

    /**
     * The share of the width the left side takes, 0.5 while both scores are 0.
     */
    public float getLeftRatio() {
        long total = leftValue + rightValue;
        return total <= 0 ? 0.5f : (float) leftValue / total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float split = getWidth() * getLeftRatio();
        paint.setColor(leftColor);
        rect.set(0, 0, split, getHeight());
        canvas.drawRect(rect, paint);
        paint.setColor(rightColor);
        rect.set(split, 0, getWidth(), getHeight());
        canvas.drawRect(rect, paint);
        paint.setColor(0xFFFFFFFF);
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        float pad = getHeight() / 2f;
        canvas.drawText(String.valueOf(leftValue), pad, baseline, paint);
        String right = String.valueOf(rightValue);
        canvas.drawText(right, getWidth() - pad - paint.measureText(right), baseline, paint);
    }
}

/*
 * Draws a horizontal progress bar along its vertical centre: a reached line up to the progress
 * point, the whole percentage as text starting there, and an unreached line from after the text to
 * the end. onMeasure takes the full offered width, sets the height from the taller of the bars and
 * the text, and caches realWidth, the padded width that onDraw scales progress by.
 */
package happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar: the reached part, the percentage as text, then the unreached part.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    /**
     * One paint serves the text and both lines; onDraw sets its colour and stroke before each use.
     */
    protected Paint paint = new Paint();
    protected int textColor = 0xFFFC00D1;
    protected int textSize = sp2px(10);
    /**
     * The gap around the text, split half before it and half after it.
     */
    protected int textOffset = dp2px(10);
    protected int reachedBarHeight = dp2px(2);
    protected int reachedBarColor = 0xFFFC00D1;
    protected int unreachedBarHeight = dp2px(2);
    protected int unreachedBarColor = 0xFFD3D6DA;
    protected int realWidth;
    protected boolean ifDrawText = true;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int textHeight = (int) (paint.descent() - paint.ascent());
        int height = Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        realWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getHeight() / 2f);
        boolean noNeedUnreached = false;
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (realWidth * radio);
        // Integer division, so the label rounds down: progress 2 of max 3 shows 66%.
        String text = getProgress() * 100 / getMax() + "%";
        float textWidth = paint.measureText(text);
        // Half of descent plus ascent is negative, so drawing at -textHeight centres the glyphs on
        // the bar line.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        // Near the end, the text is pinned to end at realWidth and the unreached line is dropped:
        // with realWidth 300, progress at x 285 and text 30 wide, the text starts at 270.
        if (progressPosX + textWidth > realWidth) {
            progressPosX = realWidth - textWidth;
            noNeedUnreached = true;
        }
        float endX = progressPosX - textOffset / 2f;
        // The reached line is drawn only when it would end to the right of the start.
        if (endX > 0) {
            paint.setColor(reachedBarColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }
        if (ifDrawText) {
            paint.setColor(textColor);
            canvas.drawText(text, progressPosX, -textHeight, paint);
        }
        if (!noNeedUnreached) {
            float start = progressPosX + textOffset / 2f + textWidth;
            paint.setColor(unreachedBarColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, realWidth, 0, paint);
        }
        canvas.restore();
    }

    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}

/*
 * Draws progress as a ring. A full circle is drawn in the unreached color, and a thicker arc in
 * the reached color sweeps progress/max × 360 degrees starting from -45 degrees. onMeasure forces
 * a square size and recomputes the radius from it. onDraw relies on both that radius and the
 * maxBarHeight set there, so measuring must happen before drawing.
 */
package happy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zalveren.crystal.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    private int radius = dp2px(30);// 圆的半径
    private int maxBarHeight;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The reached stroke is 2.5 times the unreached height, truncated; an unreached height of
        // 4px gives 10px.
        reachedBarHeight = (int) (unreachedBarHeight * 2.5f);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBarWidthNumber);
        // Index 0 of the styleable is read as the radius, with 30dp as the default.
        radius = (int) ta.getDimension(0, radius);

        ta.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Shifts the drawing by half the thicker stroke so the outer edge of the ring is not
        // clipped.
        canvas.translate(getPaddingLeft() + maxBarHeight / 2, getPaddingTop() + maxBarHeight / 2);

        // draw unreachedBar
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedBarColor);
        paint.setStrokeWidth(unreachedBarHeight);
        canvas.drawCircle(radius, radius, radius, paint);

        // draw reachedBar
        paint.setColor(reachedBarColor);
        paint.setStrokeWidth(reachedBarHeight);
        // For example, progress 25 of max 100 gives a 90-degree arc.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), -45, sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxBarHeight = Math.max(reachedBarHeight, unreachedBarHeight);
        int expect = radius * 2 + maxBarHeight + getPaddingLeft() + getPaddingRight();
        int realW = resolveSize(expect, widthMeasureSpec);
        int realH = resolveSize(expect, heightMeasureSpec);
        int realWidth = Math.min(realW, realH);
        // The radius is recomputed to fit the resolved square. A 200px side with no padding and a
        // maxBarHeight of 10 gives a radius of 95.
        radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxBarHeight) / 2;
        setMeasuredDimension(realWidth, realWidth);
    }

}

/*
 * Draws a loading ring: a translucent white full circle with a brighter white 100-degree arc over
 * it, both fitted into the smaller side of the view.
 */
package happy.ui.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LVCircularRing extends View {

    private float diameter = 0;
    private float strokeInset = 0;
    private float startAngle = 0;
    private Paint paint;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.argb(100, 255, 255, 255));
        // The stroke is centred on the path. A 100x60 view gives diameter 60 and inset 8/2+1 = 5,
        // so the circle has radius 25 and its 8px stroke stays inside the 60px square.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - strokeInset, paint);
        paint.setColor(Color.WHITE);

        // The arc's bounds are the same circle, so the arc sits exactly on the ring; startAngle 0
        // starts it at three o'clock and it sweeps clockwise.
        canvas.drawArc(new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset), startAngle, 100, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        strokeInset = paint.getStrokeWidth() / 2 + 1;
    }
}

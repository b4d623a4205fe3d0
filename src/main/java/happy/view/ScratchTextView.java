/*
 * Covers a TextView with a bitmap layer of one color that the user scratches away with a finger.
 * setupScratch must run first: it builds the stroke paint, the path and a cover bitmap sized from
 * the layout params, then sets initialized. Until then, touches are consumed and nothing is drawn
 * over the text. Finger moves build a smoothed path. On lift, the path is drawn into the cover,
 * the whole cover is cleared, and a reward dialog shows each time until its OK button has been
 * pressed once.
 */
package happy.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalveren.crystal.R;

public class ScratchTextView extends TextView {

    private Paint strokePaint;
    private Bitmap bitmap;
    private Path path;
    private Canvas bitmapCanvas;// 最核心的组件是Canvas
    private float lastX;
    private float lastY;
    private float touchTolerance;
    /**
     * Set only by the dialog's OK button. If the dialog is dismissed any other way, it stays false
     * and the next lift shows the dialog again.
     */
    private boolean awardClaimed = false;
    private boolean initialized = false;

    public ScratchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScratchTextView(Context context) {
        super(context);
    }

    private void touchDown(float x, float y) {
        // Starting a new stroke discards the previous path.
        path.reset();
        path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Ignores moves smaller than touchTolerance on both axes. With a tolerance of 4, a move of
        // (2, 3) is skipped and lastX/lastY stay put, so small moves add up until one passes the
        // threshold.
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // Curves to the midpoint, using the last point as control, which smooths the stroke.
            float cX = (x + lastX) / 2;
            float cY = (y + lastY) / 2;
            path.quadTo(lastX, lastY, cX, cY);
            this.lastX = x;
            this.lastY = y;
        }
    }

    private void touchUp(float x, float y) {
        // A straight line to the lift point finishes the final segment.
        path.lineTo(x, y);
        bitmapCanvas.drawPath(path, strokePaint);
        path.reset();

        // The entire cover is erased after every lift, however much was scratched.
        clearBitmap();

        if (!awardClaimed) {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.promotion_award).setMessage(getContext()
                    .getString(
                            R.string.promotion_award_tip5, getContext()
                                    .getString(com.zalveren.crystal.R.string.app_name))).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    awardClaimed = true;
                    dialogInterface.dismiss();
                }
            }).create();
            dialog.show();
        }
    }

    public void clearBitmap() {
        Paint xPaint = new Paint();
        // CLEAR makes every pixel of the cover transparent.
        xPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapCanvas.drawPaint(xPaint);
        xPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
    }

    @SuppressLint("NewApi")
    public void setupScratch(int color, int strokeWidth, float touchTolerance) {

        this.touchTolerance = touchTolerance;

        strokePaint = new Paint();
        // With alpha 0 and DST_IN, the cover is multiplied by zero wherever the stroke lands, so
        // drawing the stroke erases the cover there.
        strokePaint.setAlpha(0);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        strokePaint.setAntiAlias(true);// 防锯齿
        strokePaint.setDither(true);// 防抖动
        strokePaint.setStyle(Paint.Style.STROKE);// 设置只绘制轮廓
        strokePaint.setStrokeJoin(Paint.Join.ROUND);// 设置图形的风格是圆形
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);

        path = new Path();

        // Needs exact positive pixel sizes in the layout params. MATCH_PARENT and WRAP_CONTENT are
        // negative values, for which createBitmap throws, and the params must already be set.
        bitmap = Bitmap.createBitmap(getLayoutParams().width, getLayoutParams().height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(color);

        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        // The cover is drawn over the text drawn by super. The current path is then erased into
        // the cover, so that erasure shows on the next frame.
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmapCanvas.drawPath(path, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true even before setup, so the view still receives the whole gesture.
        if (!initialized) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp(x, y);
                invalidate();
                break;
        }

        // Always consumes the event, so that MOVE and UP events keep arriving after DOWN.
        return true;
    }
}

/*
 * Draws one bitmap many times, scaled to a square of pointSize pixels, at each point in a shared
 * list. The points come either from the finger or from a gift's stored layout. showBitmap sets the
 * bitmap and pointSize that drawing, bounds checks and touch spacing rely on, and its showGrid
 * flag decides whether touch input is accepted. Finger strokes are filled with points about half a
 * square apart; a point is kept only when it lies fully inside the view, up to sMaxPoints.
 * loadGift takes a gift from GiftItemPool, loads its image through Universal Image Loader, scales
 * its points to the view and shows them for six seconds; the timer then clears them and loads the
 * next gift.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.assist.FailReason;

import happy.entity.GiftArrayIndex;
import happy.entity.GiftItemEntity;
import happy.util.GiftItemPool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CustomView extends View {
    /**
     * Divisor of the screen width: showBitmap sets pointSize to screen width / sPointSize, e.g.
     * 1080 / 20 = 54 pixels.
     */
    private static int sPointSize = 20;
    private static int sDashLength = 20;
    /**
     * Half of pointSize, set in showBitmap; pointSize - sHalfPointSize is the spacing between
     * touch points. It is static, so the latest showBitmap call on any instance sets it.
     */
    private static int sHalfPointSize;
    /**
     * Upper bound on stored points in addPoint, and on drawn and reported points in onDraw.
     */
    private static int sMaxPoints = 500;
    /**
     * True when the last point given to addPoint was kept; onTouchEvent redraws only while it is
     * true.
     */
    private boolean drawing;
    private Path path;
    /**
     * Whole-pixel position from which the next touch points are laid out; after interpolation it
     * is the last added point, not the finger.
     */
    private int lastX;
    private int lastY;
    private Paint bitmapPaint;
    private List<PointF> points;
    private RectF drawRect;
    private Paint linePaint;
    private Bitmap bitmap;
    private int pointSize;
    /**
     * When false, onTouchEvent ignores touches and no dashed border is drawn.
     */
    private boolean showGrid = false;
    private int viewWidth;
    private int viewHeight;

    private DrawNumberCallback callback;
    private CountDownTimer timer;
    /**
     * True while a gift is on screen; loadGift returns early while it is set.
     */
    private boolean animating;
    private Context context;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // Add a point, if you exceed the boundary, you need to remove it
    private synchronized void addPoint(PointF pointF) {
        // Once sMaxPoints are stored, new points are dropped and drawing keeps its previous value.
        if (points.size() >= sMaxPoints) {
            return;
        }
        // The point is added and then taken out again if its square is not fully inside the view,
        // so drawing ends up true only for a kept point.
        points.add(pointF);
        drawing = isInside(pointF);
        if (!drawing) {
            points.remove(pointF);
        }
    }

    // draw point
    private void drawPoint(Canvas canvas, PointF pointF) {
        // pointSize / 2 is integer division, so an odd size draws one pixel smaller, e.g. 55 gives
        // a 54-pixel square; the null source rectangle scales the whole bitmap into it.
        drawRect.left = pointF.x - pointSize / 2;
        drawRect.right = pointF.x + pointSize / 2;
        drawRect.top = pointF.y - pointSize / 2;
        drawRect.bottom = pointF.y + pointSize / 2;
        canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint);
    }

    // draw the dashed border
    private void drawGrid(Canvas canvas) {
        canvas.drawLine(0, 0, viewWidth, 0, linePaint);
        canvas.drawLine(0, 0, 0, viewHeight, linePaint);
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, linePaint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, linePaint);
    }

    // interpolation
    private List<PointF> interpolatePoints(PointF start, PointF end) {
        // Steps from start toward end by pointSize - sHalfPointSize along the line, truncating
        // each step per axis to whole pixels. The loop stops at the first step that passes end on
        // either axis; end and that overshooting point are not added. Example: step 27, start
        // (0,0), end (60,80): distance 100, each step adds (16,21), giving (16,21), (32,42),
        // (48,63); (64,84) passes x = 60 and ends the loop.
        List<PointF> list = new LinkedList<>();
        float valueX = (end.x - start.x);
        float valueY = (end.y - start.y);
        PointF tempPoint = new PointF(start.x, start.y);
        boolean process = true;
        while (process) {
            // calculate the next point
            PointF resultPointF = new PointF();
            double distance = (int) Math.sqrt(valueX * valueX + valueY * valueY);
            resultPointF.x =
                    tempPoint.x
                            + (int) ((pointSize - sHalfPointSize) * valueX / distance);
            resultPointF.y =
                    tempPoint.y
                            + (int) ((pointSize - sHalfPointSize) * valueY / distance);

            // The branches pick the overshoot test for the direction of travel; a zero delta falls
            // to the else side, where the step on that axis is also zero, so that axis never
            // triggers the stop.
            if (valueX > 0) {
                if (valueY > 0) {
                    if (resultPointF.x > end.x || resultPointF.y > end.y) {
                        process = false;
                    }
                } else {
                    if (resultPointF.x > end.x || resultPointF.y < end.y) {
                        process = false;
                    }
                }
            } else {
                if (valueY > 0) {
                    if (resultPointF.x < end.x || resultPointF.y > end.y) {
                        process = false;
                    }
                } else {
                    if (resultPointF.x < end.x || resultPointF.y < end.y) {
                        process = false;
                    }
                }
            }
            if (process) {
                list.add(resultPointF);
            }
            tempPoint = resultPointF;
        }
        return list;
    }

    // whether inside
    private boolean isInside(PointF pointF) {
        // Requires the whole square inside the view, using the truncated half size: with viewWidth
        // 600 and pointSize 54, x must lie between 27 and 573.
        if (pointF.x - pointSize / 2 < 0 || pointF.x + pointSize / 2 > viewWidth) {
            return false;
        }
        if (pointF.y - pointSize / 2 < 0 || pointF.y + pointSize / 2 > viewHeight) {
            return false;
        }
        return true;
    }

    // init
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.BLACK);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(6);
        bitmapPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#666666"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6);
        linePaint.setPathEffect(
                new DashPathEffect(new float[] {sDashLength, sDashLength}, 0));

        path = new Path();
        points = new LinkedList<>();
        drawRect = new RectF();

        // sPointSize is static, so each construction resets the divisor for every instance.
        sPointSize = 20;
    }
    private void startDisplayTimer() {
        // animating is set before the timer starts so a loadGift call during the display returns
        // at once; any earlier timer is cancelled so only one finish callback is pending.
        animating = true;
        invalidate();
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // After 6000 ms the points are cleared and loadGift runs, so gifts follow one
                // another until the pool returns null.
                animating = false;
                points.clear();
                loadGift();
            }
        }.start();
    }
    private void loadPoints(GiftArrayIndex positionEntity) {
        // Only a non-empty location list replaces the points and starts the timer; otherwise the
        // current points and animating stay as they were.
        List<PointF> location = positionEntity.getLocation();
        if (null != location && !location.isEmpty()) {
            if (null == points) {
                points = new LinkedList<>();
            }
            points.clear();
            points.addAll(location);
            // scalePoints changes the PointF objects themselves, the same objects held by the list
            // from getLocation. Float.parseFloat throws on null or non-numeric draw sizes.
            scalePoints(points, Float.parseFloat(positionEntity.getDrawWidth()),
                    Float.parseFloat(positionEntity.getDrawHeight()));
            // Points whose square would cross the view edge after scaling are dropped before
            // display.
            for (Iterator<PointF> iterator = points.iterator(); iterator.hasNext();) {
                PointF next = iterator.next();
                if (!isInside(next)) {
                    iterator.remove();
                }
            }
            startDisplayTimer();
        }
    }
    private List<PointF> scalePoints(List<PointF> points, float drawWidth, float drawHeight) {
        // Maps each point from a drawWidth by drawHeight space to the view size, e.g. (150, 300)
        // in a 300 by 600 space becomes (300, 450) in a 600 by 900 view.
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            point.x = point.x / drawWidth * viewWidth;
            point.y = point.y / drawHeight * viewHeight;
        }
        return points;
    }
    public void setGiftPoints(List<PointF> list) {
        // Takes the caller's PointF objects as given, with no scaling, bounds check or timer.
        points.clear();
        points.addAll(list);
        invalidate();
    }
    public interface DrawNumberCallback {
        void onDrawNumberChanged(int drawNumber);
    }

    public void stopAndClear() {
        // Reports zero, clears the points and stops any timer; clearing animating lets the next
        // loadGift call run.
        if (callback != null) {
            callback.onDrawNumberChanged(0);
        }
        points.clear();
        if (null != timer) {
            timer.cancel();
        }
        animating = false;
        invalidate();
    }
    public void release() {

        // Unlike stopAndClear, the timer is also dropped and the bitmap recycled, so showBitmap
        // must supply a new bitmap before points are drawn again.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        points.clear();
        if (null != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public List<PointF> getGiftPointF() {
        // Returns the live list, so the caller's changes alter what onDraw draws.
        if (points == null) {
            points = new LinkedList<>();
        }

        return points;
    }

    public int getGiftSize() {
        if (points == null) {
            points = new LinkedList<>();
        }

        return points.size();
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    public int dpToPx(float dpValue) {
        // Rounds to the nearest pixel, e.g. 133 dp at density 2.75 is 365.75 + 0.5, truncated to
        // 366.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // load gift
    public void loadGift() {
        if (animating) {
            return;
        }
        final GiftItemEntity gift =
                GiftItemPool.getInstance(context.getApplicationContext()).removeLastGift();
        if (gift == null) {
            points.clear();
            invalidate();
        }
        else {
            // The gift has already left the pool, so on failure the next loadGift call moves on to
            // the following gift.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .loadImage(gift.GiftImg, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loadGift();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage == null) {
                                loadGift();
                            }
                            // showGrid false turns off touch input and the border while gifts are
                            // shown. A gift without ShowPos starts no timer, so no further gift
                            // loads until loadGift is called again.
                            showBitmap(loadedImage, false);
                            GiftArrayIndex positionEntity = gift.ShowPos;
                            if (positionEntity != null) {
                                loadPoints(positionEntity);
                            }
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showGrid) {
            drawGrid(canvas);
        }

        if (callback != null) {
            // The reported count is capped at sMaxPoints, matching the number of squares drawn
            // below.
            if (points.size() >= sMaxPoints) {
                callback.onDrawNumberChanged(sMaxPoints);
            } else {
                callback.onDrawNumberChanged(points.size());
            }
        }

        for (int i = 0; i < points.size() && i < sMaxPoints; i++) {
            drawPoint(canvas, points.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height reserved outside the drawing area
        int buttonHeight = dpToPx(133f);
        // The measure specs are ignored; size comes from the screen alone. Width is screen width
        // minus 10 dp and content height is 1.5 times the width.
        int maxWidth = getScreenWidth() - dpToPx(10f);
        int contentHeight = maxWidth / 2 * 3;
        int totalHeight = contentHeight + buttonHeight;
        int cutDp = 0;
        // Example at 1080 by 1920 pixels, density 3: buttonHeight 399, maxWidth 1050,
        // contentHeight 1575, total 1974 exceeds 1920, so one pass sets height 1521, width 1521 *
        // 1050 / 1575 = 1014, total 1920, and the view measures 1014 by 1521.
        int targetHeight = contentHeight;
        int targetWidth = maxWidth;
        // shrink the 2:3 area step by step until it fits on the screen
        while (totalHeight > getScreenHeight() || targetWidth > maxWidth) {
            targetHeight = getScreenHeight() - buttonHeight - dpToPx(cutDp);
            targetWidth = targetHeight * maxWidth / contentHeight;
            totalHeight = targetHeight + buttonHeight;
            cutDp += 5;
        }
        setMeasuredDimension(targetWidth, targetHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch drawing is active only after showBitmap(bitmap, true); returning false leaves the
        // event to other views.
        if (!showGrid) {
            return false;
        }

        int eventType = event.getAction();
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                path.moveTo(lastX, lastY);
                addPoint(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // fill in points when the finger has moved far enough from the last point
                int dx = (int) Math.abs(event.getX() - lastX);
                int dy = (int) Math.abs(event.getY() - lastY);
                path.lineTo(event.getX(), event.getY());
                // The threshold equals the interpolation step, e.g. 27 pixels for pointSize 54, on
                // either axis.
                if (dx >= pointSize - sHalfPointSize
                        || dy >= pointSize - sHalfPointSize) {
                    // This local list shadows the points field; addPoint still writes to the
                    // field.
                    List<PointF> points =
                            interpolatePoints(
                                    new PointF(lastX, lastY),
                                    new PointF((int) event.getX(), (int) event.getY()));
                    if (points.size() > 0) {
                        for (int i = 0; i < points.size(); i++) {
                            addPoint(points.get(i));
                        }
                        // Continuing from the last interpolated point rather than the finger
                        // carries the leftover distance into the next move.
                        lastX = (int) points.get(points.size() - 1).x;
                        lastY = (int) points.get(points.size() - 1).y;
                    } else {
                        // If even the first step overshoots the finger, the finger position itself
                        // becomes the next point.
                        lastX = (int) event.getX();
                        lastY = (int) event.getY();
                        addPoint(new PointF(event.getX(), event.getY()));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                invalidate();
                break;
            default:
                break;
        }
        // Down and move events redraw only when the last point was kept; up and cancel redraw
        // themselves above.
        if (drawing) {
            invalidate();
        }
        return true;
    }

    public void showBitmap(Bitmap bitmap, boolean showGrid) {
        this.bitmap = bitmap;
        // e.g. a 1080-pixel screen gives pointSize 54 and sHalfPointSize 27; touch, bounds checks
        // and drawing all use these values.
        pointSize = getScreenWidth() / sPointSize;
        this.showGrid = showGrid;
        sHalfPointSize = pointSize / 2;
        invalidate();
    }

    public void setDrawNumberCallBack(DrawNumberCallback drawNumberCallBack) {
        this.callback = drawNumberCallBack;
    }
}

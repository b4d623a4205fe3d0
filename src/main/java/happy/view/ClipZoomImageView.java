/*
 * Shows one image through a matrix the view owns: every drag or pinch edits scaleMatrix and then
 * pushes it with setImageMatrix. onLayout fits the image once per new bitmap so that it just
 * covers the clip square, and that fit scale becomes the zoom floor. onScale keeps the zoom
 * between that floor and SCALE_MAX, onTouchEvent pans by the pointers' mean position, and each
 * edit ends in checkBorder. clip() renders the whole view and crops the square whose side is the
 * width less both horizontal paddings.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image under ClipImageBorderView: it can be dragged and pinch-zoomed, never so far that the
 * clip square (the width less horizontalPadding on each side, centred vertically) shows an edge,
 * and clip() returns what lies in that square.
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper bound of the matrix's x scale; onScale trims each pinch step so the scale lands on it
     * rather than past it.
     */
    private static final float SCALE_MAX = 4.0f;
    private final Matrix scaleMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * Fit scale from onLayout, used as the zoom-out floor; it stays 1 until a layout with a
     * drawable has run.
     */
    private float initScale = 1.0f;
    /**
     * True until onLayout has fitted the current drawable; setImageBitmap sets it again so that a
     * new bitmap is refitted.
     */
    private boolean once = true;
    private int horizontalPadding;
    /**
     * Mean pointer position of the previous event; together with lastPointerCount it anchors
     * panning so that adding or lifting a finger does not make the image jump.
     */
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        once = true;
        super.setImageBitmap(bm);
    }

    /**
     * Gap above and below the clip square: a 1080x1920 view with horizontalPadding 40 has a 1000
     * square, leaving (1920 - 1000) / 2 = 460 on each side.
     */
    private int getVerticalPadding() {
        return (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2;
    }

    /**
     * Reads only MSCALE_X, because every scale applied here is uniform, so x stands for both axes.
     */
    private float getScale() {
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Drawable bounds after the matrix, in view coordinates; an empty rect at the origin when
     * there is no drawable.
     */
    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (once && d != null && getWidth() > 0) {
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            int side = getWidth() - 2 * horizontalPadding;
            // Taking the larger ratio makes the image cover the square on both axes: a 500x1000
            // image in a 1000 square gives max(2, 1) = 2, so it becomes 1000x2000.
            float scale = Math.max(side * 1.0f / dw, side * 1.0f / dh);
            initScale = scale;
            scaleMatrix.reset();
            // The image is centred first, then scaled about the view centre, so it stays centred
            // after scaling.
            scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
            scaleMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(scaleMatrix);
            once = false;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Zooms in only while below SCALE_MAX and out only while above initScale; the two checks
        // below then trim the factor so the product lands exactly on the bound, e.g. scale 3.5
        // with factor 1.2 becomes factor 4 / 3.5.
        if ((scale < SCALE_MAX && factor > 1.0f) || (scale > initScale && factor < 1.0f)) {
            if (factor * scale < initScale) {
                factor = initScale / scale;
            }
            if (factor * scale > SCALE_MAX) {
                factor = SCALE_MAX / scale;
            }
            scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            // Scaling about the focus point can pull an edge inside the square, so the border is
            // corrected before the matrix is applied.
            checkBorder();
            setImageMatrix(scaleMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // All pointers are averaged, so a two-finger pinch also pans by the fingers' midpoint.
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // A change in pointer count restarts the anchor here, so the move delta for this event is
        // 0.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    scaleMatrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(scaleMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the first event of the next gesture reset the anchor.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Moves the image back so that it covers the clip square.
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        int width = getWidth(), height = getHeight();
        int verticalPadding = getVerticalPadding();
        // An axis is corrected only when the image spans the square on it; a narrower image is
        // left where it is on that axis.
        if (rect.width() >= width - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) {
                deltaX = -rect.left + horizontalPadding;
            }
            if (rect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rect.right;
            }
        }
        if (rect.height() >= height - 2 * verticalPadding) {
            if (rect.top > verticalPadding) {
                deltaY = -rect.top + verticalPadding;
            }
            if (rect.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rect.bottom;
            }
        }
        scaleMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The part of the view inside the clip square, as a bitmap.
     */
    public Bitmap clip() {
        // Draws the view, matrix included, into a full-size ARGB bitmap, then crops the square at
        // (horizontalPadding, verticalPadding).
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int side = getWidth() - 2 * horizontalPadding;
        return Bitmap.createBitmap(bitmap, horizontalPadding, getVerticalPadding(), side, side);
    }
}

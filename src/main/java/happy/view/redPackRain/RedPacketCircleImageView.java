/*
 * Draws its image clipped to a circle (type 1) or a rounded rectangle (type 2), optionally framed
 * by a stroked border that either lies over the image's edge or surrounds a shrunken image.
 * Attributes set type, radius and border at construction. onMeasure squares the view for circles
 * and records its size, and onSizeChanged and updateBorder precompute the rectangles. onDraw
 * rebuilds a scaled bitmap shader from the current drawable on every frame and paints with it.
 * Type and radius are also saved to and restored from the instance state.
 */
package happy.view.redPackRain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zalveren.crystal.R;

/**
 * 红包雨图像可加边框
 */
public class RedPacketCircleImageView extends ImageView {

    private Paint mBitmapPaint;
    private BitmapShader mShader;
    private Matrix mMatrix;
    private RectF mRoundRect;
    /**
     * Corner radius in pixels for type 2; for type 1, onMeasure overwrites it with half the square
     * side and onDraw uses it as the circle radius.
     */
    private int mRadius;
    /**
     * 1 selects the circle path in onMeasure, updateShader and onDraw, and 2 the rounded
     * rectangle; setType turns other values into 1, but the attribute value is used as read.
     */
    private int mType;
    /**
     * Square side set only by onMeasure while the type is 1; it drives the circle centre and the
     * shader scale.
     */
    private int mSize;
    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;

    /**
     * Shape the border stroke is centred on: for type 2 the content square inset by half the
     * border width, for circles the content square, whose centre places the border circle.
     */
    private final RectF mBorderRect = new RectF();
    private final Paint mBorderPaint = new Paint();

    //圆的半径  去除宽度
    private float mCircleRadius;

    //设置图片是否包含在边框之内
    private boolean mBorderInside;

    public RedPacketCircleImageView(Context context) {
        this(context, null);
    }

    public RedPacketCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable array; defaults are a 10dp radius, type
        // 1, no border, black, and mBorderInside false. recycle must follow the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RedPacketCircleImageView);
        mRadius = a.getDimensionPixelSize(3, dpToPx(10));
        mType = a.getInt(4, 1);
        mBorderWidth = a.getDimensionPixelSize(2, 0);
        mBorderColor = a.getColor(0, Color.BLACK);

        mBorderInside = a.getBoolean(1, false);
        a.recycle();

        init();
    }

    private void init() {
        mMatrix = new Matrix();

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * Scales by display density and truncates, e.g. 10dp at density 2.75 gives 27.5, returned as
     * 27.
     */
    public int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Runs on every onDraw, so a newly set drawable is picked up on the next frame.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Bitmap b = toBitmap(drawable);
        // The bitmap is drawn from the canvas origin and only scaled below, never translated, so
        // any excess beyond the clip shape is cut at the right and bottom.
        mShader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        float scale = 1.0f;
        if (mType == 1) {
            int bSize = Math.min(b.getWidth(), b.getHeight());
            // Circle: fit the bitmap's shorter side to the square, minus a border on each side
            // when the border is outside. E.g. size 200, border 4 outside, bitmap 100x150:
            // (200-8)/100 = 1.92.
            scale = mBorderInside ? mSize * 1.0f / bSize : (mSize - mBorderWidth * 2) * 1.0f / bSize;
        } else if (mType == 2) {
            // Rounded rectangle: scale to cover. E.g. view 300x200, bitmap 150x50, border inside:
            // scaleX 2, scaleY 4, max 4, so the height fits and the widened image is clipped.
            if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
                float scaleX = mBorderInside ? getWidth() * 1.0f / b.getWidth() : (getWidth() - mBorderWidth * 2) * 1.0f / b.getWidth();
                float scaleY = mBorderInside ? getHeight() * 1.0f / b.getHeight() : (getHeight() - mBorderWidth * 2) * 1.0f / b.getHeight();
                scale = Math.max(scaleX, scaleY);
            }
        }
        mMatrix.setScale(scale, scale);
        mShader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(mShader);
    }

    /**
     * Geometry is rebuilt only when the width changes; a colour-only change just updates the paint
     * and redraws, and equal values do nothing.
     */
    public void updateBorder(int borderWidth, int borderColor) {
        boolean needInvalidate = false;

        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on its path, so subtracting the width keeps its outer edge on
            // the content square: side 100, width 6 gives radius 47, outer edge 50.
            mCircleRadius = Math.min((getContentRect().height() - mBorderWidth) / 2.0f, (getContentRect().width() - mBorderWidth) / 2.0f);
            mRoundRect = new RectF(0, 0, getWidth(), getHeight());
            if (mBorderWidth > 0 && !mBorderInside) {
                // Inset then offset leaves (0, 0, w-2b, h-2b), e.g. w 100, b 5 gives (5,5,95,95)
                // then (0,0,90,90); onDraw translates by b to set it inside the border.
                mRoundRect.inset(mBorderWidth, mBorderWidth);
                mRoundRect.offset(-mBorderWidth, -mBorderWidth);
            }

            //图片处理后绘制的边界
            mBorderRect.set(getContentRect());
            // Half the width because the stroke straddles the edge; integer division drops the odd
            // pixel, e.g. width 5 insets by 2.
            mBorderRect.inset(mBorderWidth / 2, mBorderWidth / 2);

            needInvalidate = true;
        }

        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            mBorderPaint.setColor(mBorderColor);
            needInvalidate = true;
        }

        if (needInvalidate) {
            invalidate();
        }
    }

    public void setType(int type) {
        if (mType != type) {
            mType = type;
            if (mType != 2 && mType != 1) {
                mType = 1;
            }
            // Calling onSizeChanged with the unchanged size rebuilds the rectangles for the new
            // type at once, and requestLayout lets onMeasure measure again for it.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            requestLayout();
        }
    }
    public void setBorderWidth(int mBorderWidth) {
        updateBorder(mBorderWidth, mBorderColor);
    }
    public void setBorderColor(int mBorderColor) {
        updateBorder(mBorderWidth, mBorderColor);
    }
    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setRadius(int r) {
        // Ignored for circles, whose radius onMeasure derives from the size; the argument is in
        // dp.
        if (mType == 1) {
            return;
        }

        r = dpToPx(r);
        if (mRadius != r) {
            mRadius = r;
            invalidate();
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1 and take the view size instead, at least 1
        // px, since Bitmap.createBitmap rejects zero dimensions.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mType == 2) {
            mRoundRect = new RectF(0, 0, w, h);
            if (mBorderWidth > 0 && !mBorderInside) {
                mRoundRect.inset(mBorderWidth, mBorderWidth);
                mRoundRect.offset(-mBorderWidth, -mBorderWidth);
            }

            //图片处理后绘制的边界
            mBorderRect.set(getContentRect());
            mBorderRect.inset(mBorderWidth / 2, mBorderWidth / 2);
        } else {
            mBorderRect.set(getContentRect());
            mCircleRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2.0f, (mBorderRect.width() - mBorderWidth) / 2.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Circles are squared on the shorter measured side, e.g. 300x200 becomes 200x200 with
        // radius 100; a zero side keeps the super measurement and the previous size and radius.
        if (mType == 1) {
            mSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            if (mSize == 0) {
                return;
            }
            mRadius = mSize / 2;
            setMeasuredDimension(mSize, mSize);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unpacked; any other state goes to the
        // superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            mType = bundle.getInt("state_type");
            mRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", mType);
        bundle.putInt("state_border_radius", mRadius);
        return bundle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        updateShader();

        if (mType == 2) {
            if (mBorderWidth > 0) {
                // Border inside: the image fills the whole rectangle and the border is stroked
                // over its edge, with corners reduced by half the width so the stroke follows the
                // image's curve.
                if (mBorderInside) {
                    canvas.drawRoundRect(mRoundRect, mRadius, mRadius, mBitmapPaint);
                    canvas.drawRoundRect(mBorderRect, (float) mRadius - mBorderWidth / 2, (float) mRadius
                            - mBorderWidth / 2, mBorderPaint);
                } else {
                    // Border outside: the shrunken image rectangle is drawn shifted by the border
                    // width, its corners reduced by the full width to match the border's inner
                    // edge.
                    canvas.save();
                    canvas.translate(mBorderWidth, mBorderWidth);
                    canvas.drawRoundRect(mRoundRect, (float) mRadius
                            - mBorderWidth, (float) mRadius - mBorderWidth, mBitmapPaint);
                    canvas.restore();
                    canvas.drawRoundRect(mBorderRect, (float) mRadius - mBorderWidth / 2, (float) mRadius
                            - mBorderWidth / 2, mBorderPaint);
                }
            } else {
                canvas.drawRoundRect(mRoundRect, mRadius, mRadius, mBitmapPaint);
            }
        } else {
            canvas.save();

            float circleCenter = mSize / 2;
            float circleRadius = (float) mRadius;

            // With an outside border, centre and radius drop by the width after the shift: size
            // 200, width 4 gives centre 96 (100 on screen) and radius 96, so the image ends where
            // the stroke begins.
            if (!mBorderInside && mBorderWidth > 0) {
                canvas.translate(mBorderWidth, mBorderWidth);
                circleCenter -= mBorderWidth;
                circleRadius -= mBorderWidth;
            }
            canvas.drawCircle(circleCenter, circleCenter, circleRadius, mBitmapPaint);
            canvas.restore();
            if (mBorderWidth > 0) {
                canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mCircleRadius, mBorderPaint);
            }
        }
    }

    private RectF getContentRect() {
        // Largest square centred in the padded area: 300x200 with no padding gives side 200 at
        // (50, 0, 250, 200).
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }
}

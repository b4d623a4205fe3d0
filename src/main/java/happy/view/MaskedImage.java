/*
 * Draws the drawable, stretched to the view, into an offscreen layer, then draws the subclass's
 * mask over it with DST_IN, so each pixel keeps only as much alpha as the mask has there. The mask
 * is cached and rebuilt through createMask only when it is missing, recycled or not the view's
 * size.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that draws its drawable through the mask a subclass creates.
 */
public abstract class MaskedImage extends AppCompatImageView {

    private static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Should return a bitmap the size of the view; any other size makes onDraw call it again on
     * every draw.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setFilterBitmap(false);
            paint.setXfermode(MASK_XFERMODE);
        }
        // The layer confines the DST_IN cut to this image, leaving whatever lies under the view
        // untouched.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        if (mask == null || mask.isRecycled() || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
            mask = createMask();
        }
        canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
        canvas.restoreToCount(saveCount);
    }
}

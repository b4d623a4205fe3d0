/*
 * MaskedImage subclass whose createMask returns a bitmap the size of the view, with an
 * anti-aliased black oval filling it.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 通过椭圆遮罩画圆.
 */

public class CircularImage_old extends MaskedImage {
	public CircularImage_old(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularImage_old(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage_old(Context context) {
		super(context);
	}

	@Override
	public Bitmap createMask() {
		// Uses the current view size, so it must be called after layout; Bitmap.createBitmap
		// throws IllegalArgumentException for a width or height of 0.
		final Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(mask);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		final float maskWidth =  getWidth();
		final float maskHeight = getHeight();
		// The oval fills the whole bitmap, so it is a true circle only when the view is square.
		canvas.drawOval(new RectF(0, 0, maskWidth, maskHeight), paint);
		return mask;
	}

}

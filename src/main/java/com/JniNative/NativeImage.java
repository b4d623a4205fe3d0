package com.JniNative;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Blurs a bitmap and sets it as a view's background (the library's native blur, done here in Java
 * with a box blur on a scaled-down copy).
 */
public class NativeImage {

	private static final int SCALE = 8;
	private static final int RADIUS = 8;

	/**
	 * Sets the blurred copy of bitmap as the background of view and returns it; a null bitmap gives
	 * null and leaves the view as it is.
	 */
	public static Drawable blurBitmapToView(Bitmap bitmap, View view, Context context) {
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(context.getResources(), blurBitmap(bitmap, RADIUS));
		if (view != null) {
			view.setBackground(drawable);
		}
		return drawable;
	}

	public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] rowsBlurred = new int[w * h];
		boxBlur(pixels, rowsBlurred, w, h, radius, true);
		boxBlur(rowsBlurred, pixels, w, h, radius, false);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/** One pass of a box blur along rows (horizontal) or columns, from src into dst. */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				int from = Math.max(0, i - radius);
				int to = Math.min(length - 1, i + radius);
				for (int k = from; k <= to; k++) {
					int p = src[horizontal ? line * w + k : k * w + line];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				dst[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}

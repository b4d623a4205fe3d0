/*
 * Crops each bitmap to a circle with Glide's circleCrop and keys the result by class name alone.
 * Equality, hash and disk cache key all use only the class, so instances of one class share cached
 * results and a subclass keeps its own.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops an image to a circle.
 */
public class CircleTransform extends BitmapTransformation {

	public CircleTransform(Context context) {
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// The output bitmap comes from the pool and is sized to outWidth by outHeight.
		return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
	}

	@Override
	public boolean equals(Object o) {
		// Compares exact classes, not instanceof, so AvatarTransformation never equals a plain
		// CircleTransform.
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().getName().hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// Writes the same bytes as the class name used by hashCode, keeping the disk cache key
		// consistent with equals.
		messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
	}
}

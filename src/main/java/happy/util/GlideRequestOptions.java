package happy.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions 子类，覆写方法以返回本类型，便于链式调用
 */

public final class GlideRequestOptions extends RequestOptions {

    /**
     * Every override only calls the superclass and casts the result. The cast holds while the
     * superclass hands back this object or a copy of it; a result of any other class fails here
     * with ClassCastException.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions i(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.j(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions l(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.l(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions m(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.m(drawable);
    }

    @Override
    @NonNull
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions W() {
        return (GlideRequestOptions) super.W();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions X() {
        return (GlideRequestOptions) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a0(int width, int height) {
        return (GlideRequestOptions) super.a0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b0(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.b0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c0(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.c0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions d0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.d0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions i0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.i0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j0(@NonNull Key signature) {
        return (GlideRequestOptions) super.j0(signature);
    }

    /**
     * Parameter annotations are not inherited by overrides, so the 0.0 to 1.0 range is restated
     * here to keep lint checking callers.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.k0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions l0(boolean flag) {
        return (GlideRequestOptions) super.l0(flag);
    }

    /**
     * The lower bound of 0 is restated for the same reason.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions m0(@IntRange(from = 0L) int value) {
        return (GlideRequestOptions) super.m0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions n0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.n0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions s0(boolean flag) {
        return (GlideRequestOptions) super.s0(flag);
    }

    /**
     * Accepts any BaseRequestOptions<?>, not only this class, yet still returns
     * GlideRequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @Override
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.g(resourceClass);
    }
}

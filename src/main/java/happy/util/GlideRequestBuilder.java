package happy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Re-declares the chaining methods of RequestBuilder to return GlideRequestBuilder<TranscodeType>,
 * so a chain keeps this type to the end. Constructors are package-private, so instances come only
 * from code in happy.util.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each cast is to the raw type, an unchecked conversion. It holds while the superclass returns
     * this builder or a copy of it; an object of any other class throws ClassCastException here.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> t0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder)super.t0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder)super.a(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder)super.c();
    }

    /**
     * Not an override: exposes super.d() under a name of its own, with the return type narrowed.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withoutTransition() {
        return (GlideRequestBuilder)super.d();
    }

    /**
     * Same for super.e().
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withoutAnimation() {
        return (GlideRequestBuilder)super.e();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder)super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> g(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder)super.g(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> i(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder)super.i(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> j(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder)super.j(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> l(@DrawableRes int resourceId) {
        return (GlideRequestBuilder)super.l(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> m(@Nullable Drawable errorDrawable) {
        return (GlideRequestBuilder)super.m(errorDrawable);
    }

    /**
     * Parameter annotations on the overridden method do not carry over, so the lower bound of 0 is
     * restated here to keep lint checking callers.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> n(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequestBuilder)super.n(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> G0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder)super.G0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> H0(@Nullable Uri resourceUri) {
        return (GlideRequestBuilder)super.H0(resourceUri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> I0(@Nullable File fileDescriptor) {
        return (GlideRequestBuilder)super.I0(fileDescriptor);
    }

    /**
     * Either a drawable or a raw resource id passes lint, and null is allowed.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> J0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder)super.J0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> K0(@Nullable Object model) {
        return (GlideRequestBuilder)super.K0(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> L0(@Nullable String string) {
        return (GlideRequestBuilder)super.L0(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder)super.V();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> W() {
        return (GlideRequestBuilder)super.W();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> X() {
        return (GlideRequestBuilder)super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> a0(int width, int height) {
        return (GlideRequestBuilder)super.a0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> b0(@DrawableRes int resourceId) {
        return (GlideRequestBuilder)super.b0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> c0(@Nullable Drawable drawable) {
        return (GlideRequestBuilder)super.c0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> d0(@NonNull Priority priority) {
        return (GlideRequestBuilder)super.d0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> i0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder)super.i0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> j0(@NonNull Key signature) {
        return (GlideRequestBuilder)super.j0(signature);
    }

    /**
     * The 0.0 to 1.0 range is restated for the same reason as on n.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> k0(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        return (GlideRequestBuilder)super.k0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> l0(boolean skipMemoryCache) {
        return (GlideRequestBuilder)super.l0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> n0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder)super.n0(transformation);
    }

    /**
     * Generic varargs: callers get an unchecked generic array creation warning unless they
     * suppress it.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> r0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder)super.r0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> s0(boolean isRequired) {
        return (GlideRequestBuilder)super.s0(isRequired);
    }
}

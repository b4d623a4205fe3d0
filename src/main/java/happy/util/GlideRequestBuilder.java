/*
 * Narrows Glide's RequestBuilder so that the option calls declared here return GlideRequestBuilder
 * instead of the base type, and a chain can keep using withoutTransition and withoutAnimation
 * after any of them. Each override forwards to the same method on RequestBuilder and casts the
 * result, so no state lives here beyond what the base class holds. The raw cast relies on the base
 * method returning this same builder, or, for clone, a copy made by Object.clone, which keeps the
 * runtime class. Settings apply in call order, so a later call can undo an earlier one.
 */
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

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Builds from another builder's settings, with transcodeClass as the new result type. Both
     * constructors are package-private, so only code in happy.util creates these builders.
     */
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a fresh request tied to the given Glide instance and RequestManager. The
     * RequestManager links the request to that manager's lifecycle.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Adds requestListener next to any listener already set. listener(...) below replaces them
        // instead.
        return (GlideRequestBuilder)super.addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Options set in requestOptions overwrite the same options set earlier on this builder.
        // Options it leaves unset stay as they are, so per-request calls that must win go after
        // apply.
        return (GlideRequestBuilder)super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // This is a required transformation. The optional* variants below are skipped for resource
        // types they do not fit.
        return (GlideRequestBuilder)super.centerCrop();
    }

    /**
     * Not an override: exposes super.dontTransform() under a name of its own, with the return type narrowed.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withoutTransition() {
        // Because this calls dontTransform, it strips any transformation set earlier in the chain,
        // for example centerCrop. A transformation set after this call applies again.
        return (GlideRequestBuilder)super.dontTransform();
    }

    /**
     * Same for super.dontAnimate().
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withoutAnimation() {
        // dontAnimate makes Glide decode a static resource, for example only the first frame of a
        // GIF.
        return (GlideRequestBuilder)super.dontAnimate();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // Changes made to the copy leave this builder untouched, so a shared template can be
        // cloned before per-view changes.
        return (GlideRequestBuilder)super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder)super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder)super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        // The id form and the Drawable form set the same error image. Whichever is called later
        // decides.
        return (GlideRequestBuilder)super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable errorDrawable) {
        return (GlideRequestBuilder)super.error(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        // The position is in microseconds, so a frame 1.5 s into a video is 1_500_000.
        return (GlideRequestBuilder)super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Drops every listener set so far and keeps only requestListener. Null leaves none.
        return (GlideRequestBuilder)super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri resourceUri) {
        return (GlideRequestBuilder)super.load(resourceUri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable File fileDescriptor) {
        return (GlideRequestBuilder)super.load(fileDescriptor);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // An int literal such as a drawable id boxes to this Integer overload rather than going to
        // load(Object).
        return (GlideRequestBuilder)super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Catches model types with no overload of their own. A bare null argument does not
        // compile, because the Uri, File, Integer and String overloads are all equally specific;
        // cast null to pick one.
        return (GlideRequestBuilder)super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder)super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder)super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder)super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Replaces the target view's measured size. For example, override(200, 200) decodes for
        // 200x200 whatever size the view has.
        return (GlideRequestBuilder)super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // As with error, the id form and the Drawable form set the same placeholder, and the later
        // call wins.
        return (GlideRequestBuilder)super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder)super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder)super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y ties value to the option's type, so a mismatched value fails at compile time.
        return (GlideRequestBuilder)super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        // The key goes into the cache key. Changing it, for example to a file's modification time,
        // makes Glide load again instead of serving the cached result.
        return (GlideRequestBuilder)super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        // Scales the target size. For example, 0.5 with a 400x300 target decodes for 200x150.
        return (GlideRequestBuilder)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // Affects only the memory cache; diskCacheStrategy governs the disk cache separately.
        return (GlideRequestBuilder)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder)super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Transformations run in the order given, so crop-then-round gives a different result from
        // round-then-crop.
        return (GlideRequestBuilder)super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean isRequired) {
        return (GlideRequestBuilder)super.useAnimationPool(isRequired);
    }
}

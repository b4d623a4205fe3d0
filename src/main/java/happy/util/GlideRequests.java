/*
 * A Glide RequestManager whose request builders and default options use the GlideRequestBuilder
 * and GlideRequestOptions types, so callers can chain methods on those subclasses. Overridden
 * methods delegate to RequestManager and narrow the return types; the cast-free path runs through
 * as(), which creates every builder.
 */
package happy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Plain RequestOptions are copied into a new GlideRequestOptions through apply, so the
        // stored defaults always have the subclass type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // RequestManager returns itself here, so the cast to GlideRequests holds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }


    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // RequestManager's asBitmap, asDrawable, asFile and load methods build their requests
        // through as(), so the builders they return are GlideRequestBuilder and the downcasts
        // below hold.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }



    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        // load on RequestManager goes through asDrawable, which creates a GlideRequestBuilder in
        // as().
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}

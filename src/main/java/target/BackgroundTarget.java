/*
 * Puts each Glide outcome on the view's background: the loaded drawable when it is ready, the
 * error drawable on failure, and the placeholder when the request is cleared.
 */
package target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that shows the loaded image as the background of any view.
 */
public class BackgroundTarget extends CustomViewTarget<View, Drawable> {

    public BackgroundTarget(@NonNull View view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        view.setBackground(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // errorDrawable may be null, and setBackground(null) removes any background the view had.
        view.setBackground(errorDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // Glide may reuse the cleared resource, so the loaded image must come off the background
        // here.
        view.setBackground(placeholder);
    }
}

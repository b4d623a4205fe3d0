/*
 * Declares the views of a cover video layout as public final fields: two ImageViews and a
 * TXCloudVideoView. It inflates that layout through ViewDataBinding.inflateInternal. The
 * three-argument inflate passes DataBindingUtil's default component to the four-argument one. A
 * subclass sets the fields through the protected constructor, in the order imageOne, imageTwo,
 * videoView.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zalveren.crystal.R;

/**
 * Base binding for the cover video view: the cover image, the overlay image and the player view.
 */
public abstract class VideoViewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final TXCloudVideoView videoView;

    protected VideoViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageOne
            , ImageView imageTwo
            , TXCloudVideoView videoView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.videoView = videoView;
    }

    @NonNull
    public static VideoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VideoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false and root is not null, root only supplies layout parameters,
        // and the returned binding's root is not added to it.
        return ViewDataBinding.<VideoViewBinding>inflateInternal(inflater, R.layout.view_video_view, root, attachToRoot, component);
    }
}
